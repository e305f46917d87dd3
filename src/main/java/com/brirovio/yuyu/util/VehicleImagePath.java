/*
 * Builds relative png paths for vehicle images. Types 1, 2 and 3 map to car, ship and plane under
 * "zuojia/<kind>/". For example, getImagePath(2, 1) gives "zuojia/ship/ship1.png".
 */
package com.brirovio.yuyu.util;

public class VehicleImagePath
{
    public static String getTypePath(int carType) {
        String typePath = "";
        switch (carType) {
        case 1:
            typePath += "zuojia";
            typePath += "/car/";
            break;
        case 2:
            typePath += "zuojia";
            typePath += "/ship/";
            break;
        case 3:
            typePath += "zuojia";
            typePath += "/plane/";
            break;
        default:
            // Any other type gets only "zuojia", with no trailing slash.
            typePath += "zuojia";
            break;
        }
        return typePath;
    }

    public static String getImagePath(int carType, int imgState) {
        String fileName = "";
        switch (carType) {
        case 1:
            fileName = "car";
            break;
        case 2:
            fileName = "ship";
            break;
        case 3:
            fileName = "plane";
            break;
        default:
            fileName = "";
            break;
        }
        // With an unknown type the name is just the state, so type 7 and state 0 give
        // "zuojia0.png".
        fileName += imgState;
        return getTypePath(carType) + fileName + ".png";
    }
}
