/*
 * Builds a cupid figure as a sprite group. The body image sets the group's size, and the wing, the
 * bow image and the two white rope strings are sized or placed as fractions of the body's width
 * and height. A nested bow group holds the bow, strings, arrow and hand. aimBow moves the strings,
 * arrow and hand to a point derived from an angle, and releaseArrow detaches the arrow so later
 * aims skip it.
 */
package com.brirovio.yuyu.ui.view.giftanimation.effect.cupid;

import com.brirovio.yuyu.surface_animation.base.ImageSprite;
import com.brirovio.yuyu.surface_animation.base.Rope;
import com.brirovio.yuyu.surface_animation.base.SpriteGroup;
import com.brirovio.yuyu.ui.view.giftanimation.assets.GiftAssetPaths;

public class CupidAnimation extends SpriteGroup {

    private static final String bodyImagePath = GiftAssetPaths.getBasePath() + "icon_cupid_body.png";
    private ImageSprite bodySprite = null;
    private ImageSprite wingSprite = null;
    //bow group properties
    private float bowAngle;
    private float bowSpan;
    private ImageSprite handSprite = null;
    private ImageSprite bowSprite = null;
    private Rope upperString = null;
    private Rope lowerString = null;
    private ImageSprite arrowSprite = null;
    private SpriteGroup bowGroup = null;
    private int upperWidth;
    private int upperHeight;
    private int lowerWidth;
    private int lowerHeight;

    public CupidAnimation() {
        buildSprites();
    }

    private void buildSprites() {
        // The body is loaded first because the wing position, the group size and the bow sizes all
        // read its width and height.
        bodySprite = new ImageSprite(0f, 0f);
        bodySprite.loadImage(bodyImagePath);
        wingSprite = new ImageSprite(
                (int)(bodySprite.getWidth() * 0.2960725f),
                (int)(bodySprite.getHeight() * 0.5342857f));
        wingSprite.loadImage("gift_effect/cupid/icon_cupid_wing.png");

        setWidth(bodySprite.getWidth());
        setHeight(bodySprite.getHeight());

        buildBow();

        // Children go in as wing, body, then bow group; buildBow has already run, so bowGroup is
        // not null here.
        addSprite(wingSprite);
        addSprite(bodySprite);
        addSprite(bowGroup);
    }

    private void buildBow() {
        bowAngle = -40f;

        bowGroup = new SpriteGroup();
        bowGroup.setWidth(bodySprite.getWidth());
        bowGroup.setHeight(bodySprite.getHeight());

        bowSprite = new ImageSprite((int)(bodySprite.getWidth() * 0.17220543f) + 60,
                (int)(bodySprite.getHeight() * 0.114285715f));
        bowSprite.loadImage("gift_effect/cupid/icon_cupid_bow.png");

        
        // The upper and lower strings share one width formula and differ only in height;
        // upperWidth and upperHeight are kept because aimBow builds its centre point from them.
        upperWidth = (int)(bodySprite.getWidth() * 0.29305136f) + 60;
        upperHeight = (int)(bodySprite.getHeight() * 0.17142858f);
        upperString = new Rope(upperWidth,upperHeight);
        upperString.setColor(0xFFFFFFFF);
        upperString.setSegments(4);

        
        lowerWidth = (int)(bodySprite.getWidth() * 0.29305136f) + 60;
        lowerHeight = (int)(bodySprite.getHeight() * 0.68857145f);
        lowerString = new Rope(lowerWidth,lowerHeight);
        lowerString.setColor(0xFFFFFFFF);
        lowerString.setSegments(4);

        // Read before aimBow first moves the strings, so the span reflects their positions as
        // constructed; aimBow later uses half of it.
        bowSpan = Math.abs(upperString.getY() - lowerString.getY());

        handSprite = new ImageSprite();
        handSprite.loadImage("gift_effect/cupid/icon_cupid_hand.png");

        arrowSprite = new ImageSprite();
        arrowSprite.loadImage("gift_effect/cupid/icon_cupid_arrow.png");

        bowGroup.addSprite(bowSprite);
        bowGroup.addSprite(upperString);
        bowGroup.addSprite(lowerString);
        bowGroup.addSprite(arrowSprite);
        bowGroup.addSprite(handSprite);

        // Aiming happens before the group is placed; the group's position is then taken from the
        // bow image's centre and the group is turned 30 degrees.
        aimBow(bowAngle, true);

        bowGroup.setX((int) (bowSprite.getX() + bowSprite.getWidth() / 2));
        bowGroup.setY((int) (bowSprite.getY() + bowSprite.getHeight() / 2));
        bowGroup.setRotation(30f);
    }

    public ImageSprite getWingSprite() {
        return wingSprite;
    }

    public ImageSprite getArrowSprite() {
        return arrowSprite;
    }

    public SpriteGroup getBowGroup() {
        return bowGroup;
    }

    /**
     * Afterwards getArrowSprite returns null and aimBow no longer places an arrow.
     */
    public void releaseArrow() {
        bowGroup.removeSprite(arrowSprite);
        arrowSprite = null;
    }

    public void aimBow(float degrees, boolean updateHand) {
        bowAngle = degrees;

        
        // Math.abs makes only the size of the angle matter. At -40 or 40 degrees, tan is about
        // 0.839, so with a span of 100 centerX is upperWidth + 41 after truncation. At 0 degrees
        // it is just upperWidth.
        int centerX =
                (int)(upperWidth + (bowSpan / 2f) * Math.abs(Math.tan(Math.toRadians(bowAngle))));
        // Measured from the upper string's starting position, so each call sets the strings for
        // its angle alone.
        int centerY = (int)(upperHeight + bowSpan / 2f);

        upperString.setX(centerX);
        upperString.setY(centerY);

        lowerString.setX(centerX);
        lowerString.setY(centerY);

        if (arrowSprite != null) {
            // The arrow's right edge sits on the centre point and the arrow is centred vertically
            // on it.
            arrowSprite.setX(centerX - arrowSprite.getWidth());
            arrowSprite.setY(
                    centerY - arrowSprite.getHeight() / 2);
        }

        if (updateHand) {
            // Pivot, position and rotation are set outright, so the hand's pose does not depend on
            // earlier calls.
            handSprite.setPivotX(0);
            handSprite.setPivotY(0);
            handSprite.setX(centerX);
            handSprite.setY(centerY);
            // The hand keeps its own size, whatever the number of calls.
            handSprite.setScaleX(1f);
            handSprite.setScaleY(1f);
            handSprite.setRotation(-30f);
        }

        // The base angle is -60 on every call, whatever degrees is passed.
        bowGroup.setBaseAngle(-60f);
    }    
}
