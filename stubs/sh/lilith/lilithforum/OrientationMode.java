// Stand-in for the game forum SDK's orientation of the forum view.
package sh.lilith.lilithforum;

public enum OrientationMode {
    ROTATABLE
}
