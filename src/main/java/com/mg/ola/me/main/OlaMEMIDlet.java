package com.mg.ola.me.main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet: shows the splash once, then the application's next screen, a Form whose Exit
 * command ends the MIDlet.
 */
public final class OlaMEMIDlet extends MIDlet implements CommandListener {
    /** GameCanvas plays its music only when this is set. */
    public static boolean soundEnabled = true;
    private static OlaMEMIDlet instance;

    /**
     * The first start shows the splash; a resume after pauseApp keeps the screen it had.
     */
    protected void startApp() {
        if (instance != this) {
            instance = this;
            Display.getDisplay(this).setCurrent(new GameCanvas());
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Called once by GameCanvas after the partner logo: passes control on to the next screen.
     */
    public static void onSplashFinished() {
        Form form = new Form(null);
        form.addCommand(new Command("Exit", Command.EXIT, 1));
        form.setCommandListener(instance);
        Display.getDisplay(instance).setCurrent(form);
    }

    public void commandAction(Command command, Displayable displayable) {
        destroyApp(true);
        notifyDestroyed();
    }
}
