/**
 * A true-colour image: width x height RGB pixels at offsetX/offsetY inside a version x scale
 * frame.
 */
public class Sprite {
	int version;
	int scale;
	int offsetX;
	int offsetY;
	int width;
	int height;
	int[] pixels;
}
