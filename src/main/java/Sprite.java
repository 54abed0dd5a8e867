/**
 * A true-colour image: width x height RGB pixels at offsetX/offsetY inside a frameWidth x frameHeight
 * frame.
 */
public class Sprite {
	int frameWidth;
	int frameHeight;
	int offsetX;
	int offsetY;
	int width;
	int height;
	/**
	 * client.titleImage copies its sprite's pixels from here into a canvas of width x height.
	 */
	int[] pixels;
}
