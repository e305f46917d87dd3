/*
 * Holds a level number and a label string in one lazily created shared object, so every caller
 * that goes through getInstance reads and writes the same two values.
 */
package com.brirovio.yuyu.helper;

public class ConfigHolder {
    //此类为储存配置信息的单例
    public static ConfigHolder instance;

    private int level;
    private String label;

    public static ConfigHolder getInstance(){
        if (instance == null){
            instance = new ConfigHolder();
        }

        return instance;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public int getLevel(){
        return level;
    }

    public String getLabel(){
        return label;
    }

    public void setLabel(String label){
        this.label = label;
    }
}
