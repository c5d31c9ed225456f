/*
 * Lets a view group hand its ViewRevealManager to callers.
 */
package lib.animation.circularreveal;

public interface RevealViewGroup {
  ViewRevealManager getViewRevealManager();
}
