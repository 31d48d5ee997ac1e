package ex.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Paints a button named GreenButton, RedButton or OrangeButton in that colour, and repaints it
 * when its name changes; other buttons look as usual.
 */
public class NamedColorButtonUI extends MetalButtonUI {
    private static final PropertyChangeListener NAME_LISTENER = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            ((JComponent) event.getSource()).repaint();
        }
    };

    public static ComponentUI createUI(JComponent c) {
        return new NamedColorButtonUI();
    }

    @Override
    protected void installListeners(AbstractButton b) {
        super.installListeners(b);
        b.addPropertyChangeListener("name", NAME_LISTENER);
    }

    @Override
    protected void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        b.removePropertyChangeListener("name", NAME_LISTENER);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        Color color = colorOf(c.getName());
        if (color == null) {
            super.update(g, c);
            return;
        }
        g.setColor(color);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
        paint(g, c);
    }

    /**
     * @return the colour a button of that name is painted in, or null for the usual look
     */
    private static Color colorOf(String name) {
        if ("GreenButton".equals(name))
            return Color.GREEN;
        if ("RedButton".equals(name))
            return Color.RED;
        if ("OrangeButton".equals(name))
            return Color.ORANGE;
        return null;
    }
}
