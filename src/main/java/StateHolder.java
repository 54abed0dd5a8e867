import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The mouse and focus listener. It writes the pending fields as events arrive; each cycle
 * ObjectDefinition.commitState publishes them, scaled, under this object's lock.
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
	static int mouseX;
	static int mouseY;
	static long clickTime;
	static Archive soundArchive;

	@Override
	public synchronized void mousePressed(MouseEvent e) {
		pendingX = e.getX();
		pendingY = e.getY();
		pendingClickX = e.getX();
		pendingClickY = e.getY();
		pendingClickTime = System.currentTimeMillis();
		// Button 1 is the left button, 2 the right (or a meta-click).
		pendingClickButton = e.isMetaDown() ? 2 : 1;
		pendingButton = pendingClickButton;
	}

	@Override
	public synchronized void mouseReleased(MouseEvent e) {
		pendingButton = 0;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public synchronized void mouseEntered(MouseEvent e) {
		mouseMoved(e);
	}

	@Override
	public synchronized void mouseExited(MouseEvent e) {
		pendingX = -1;
		pendingY = -1;
	}

	@Override
	public synchronized void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	@Override
	public synchronized void mouseMoved(MouseEvent e) {
		pendingX = e.getX();
		pendingY = e.getY();
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public synchronized void focusLost(FocusEvent e) {
		pendingButton = 0;
	}
}
