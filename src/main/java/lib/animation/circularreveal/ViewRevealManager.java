package lib.animation.circularreveal;

/**
 * Handed out by containers that draw the reveal of their children themselves (RevealViewGroup).
 */
public class ViewRevealManager {
}
