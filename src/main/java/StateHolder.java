import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The mouse and focus listener. It writes the pending fields as events arrive; each cycle
 * ObjectDefinition.commitState publishes them, scaled, under this object's lock. The pending ints
 * are stored multiplied by the inverse of what commitState reads them with: pendingButton
 * (x1516428207), pendingX (x-383031843), pendingY (x1201222977), pendingClickButton
 * (x684932903), pendingClickX (x-727717811), pendingClickY (x1944433379).
 */
public class StateHolder implements MouseListener, MouseMotionListener, FocusListener {
	static StateHolder instance = new StateHolder();
	static int pendingButton;
	static int pendingX;
	static int pendingY;
	static int pendingClickButton;
	static int pendingClickX;
	static int pendingClickY;
	static long pendingClickTime;
	static int button;
	static int x;
	static int y;
	static int clickButton;
	static int clickX;
	static int clickY;
	static long clickTime;
	static Archive soundArchive;

	@Override
	public synchronized void mousePressed(MouseEvent e) {
		// A press also moves the pointer, so both position pairs are written.
		pendingX = e.getX() * 1912216181;
		pendingY = e.getY() * 1497782977;
		pendingClickX = e.getX() * -1614442363;
		pendingClickY = e.getY() * 584262347;
		pendingClickTime = System.currentTimeMillis();
		// Button 1 is the left button, 2 the right (or a meta-click), 4 the middle one, which
		// turns the camera.
		int button = e.getButton() == MouseEvent.BUTTON2 ? 4 : e.isMetaDown() || e.getButton() == MouseEvent.BUTTON3 ? 2 : 1;
		pendingClickButton = button * 1225015447;
		// pendingButton holds while the button is down; the click fields are left as they are when
		// it is released.
		pendingButton = button * -171353265;
	}

	@Override
	public synchronized void mouseReleased(MouseEvent e) {
		// Only the held button clears; the recorded click stays for commitState.
		pendingButton = 0;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public synchronized void mouseEntered(MouseEvent e) {
		// Entering counts as a move, so the position is current at once.
		mouseMoved(e);
	}

	@Override
	public synchronized void mouseExited(MouseEvent e) {
		// Both are the stored form of -1, which marks the pointer as off the canvas.
		pendingX = -1912216181;
		pendingY = -1497782977;
	}

	@Override
	public synchronized void mouseDragged(MouseEvent e) {
		// A drag only moves the position; the held button stays as pressed.
		mouseMoved(e);
	}

	@Override
	public synchronized void mouseMoved(MouseEvent e) {
		pendingX = e.getX() * 1912216181;
		pendingY = e.getY() * 1497782977;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public synchronized void focusLost(FocusEvent e) {
		// Losing focus is treated as a release of the held button.
		pendingButton = 0;
	}
}
