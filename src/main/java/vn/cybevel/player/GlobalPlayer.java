/*
 * Subclass of Vitamio that adds no members, so it inherits everything unchanged.
 */
package vn.cybevel.player;

import io.vov.vitamio.Vitamio;

public class GlobalPlayer extends Vitamio {

}
