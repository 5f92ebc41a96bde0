package de.fendedor.ipsi.utils.gui;

import de.fraunhofer.ipsi.agilo.common.util.SystemProperties;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Startup sequence: look and feel, then splash screen, then the application window, then the
 * splash is removed after finalDelay milliseconds.
 */
public abstract class AbstractApplication {
    
    protected SplashScreen splashScreen;

    private int finalDelay;
    
    private Window application;

    /**
     * This class handles the basic task for starting applications
     * that can be configured via a properties file which contains
     * the splashscreen specifications.
     * 
     * @param args the command line arguments which will passed to the
     * application created by this method
     * @param initialDelay the initial delay in milliseconds how long
     * the creation of the application is delayed. Set this parameter
     * to zero if you want the application to be created instantly.
     * @param finalDelay the final delay in milliseconds how long
     * the splash screen is showing after the creation of the application.
     * @param centeredSplash if false the splash screen is placed in the upper
     * left corner of the screen.
     */
    public AbstractApplication(final String[] args, final int initialDelay, int finalDelay, boolean centeredSplash) {
        this.finalDelay = finalDelay;
        
        // The look and feel is set before the splash is built so that the splash already uses it.
        initLookAndFeel();
        splashScreen = showSplashScreen(centeredSplash);
               
        if (initialDelay > 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // A Swing Timer repeats by default. Stopping it in its own listener makes
                    // creation happen exactly once, on the event dispatch thread.
                    final Timer timer = new Timer(initialDelay, null);
                    ActionListener actionListener = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            timer.stop();
                            prepareApplication(args);
                        }
                    };
                    timer.addActionListener(actionListener);
                    timer.start();
                }
            });
        } else {
            // With zero or a negative delay, the window is created right away on the calling
            // thread.
            prepareApplication(args);            
        }
    }

    public Window getApplication() {
        return application;
    }
    
    private void prepareApplication(String[] args) {
        application = createApplication(args);
        application.pack();
        // Overrides the packed size with a fixed 800x600.
        application.setSize(800, 600);
        application.show();
        
        handlePostCreationSplashScreen(application);
    }


    /**
     * This ether closes the splash screen or moves the splash screen
     * behind the created application window.  
     * 
     * @param parent the window behind which the splash screen is moved
     */
    protected void handlePostCreationSplashScreen(Window parent) {
        // If the application window overlaps the splash, the splash is handed to a
        // SplashScreenWindow tied to that window before it is hidden. Otherwise, including when
        // parent is null, the splash frame itself is hidden and disposed.
        if (parent != null && parent.getBounds().intersects(splashScreen.getBounds())) {
            Thread hideWindowThread = new HideSplashWindowThread(parent, splashScreen, finalDelay);
            hideWindowThread.start();
        } else {
            Thread hideWindowThread = new HideSplashFrameThread(splashScreen, finalDelay);
            hideWindowThread.start();
        }
        // From here on, only the hiding thread holds the splash, and getSplashScreen returns null.
        splashScreen = null;
    }
    
    public static void initLookAndFeel() {
        // The look and feel class comes from "ipsi.plaf.custom" and needs a public no-argument
        // constructor. If loading fails, the trace is printed and the current look and feel stays.
        String plafClassName = SystemProperties.getProperty("ipsi.plaf.custom", "de.fendedor.ipsi.plaf.ConcertLookAndFeel");
        try {
            Class plafClass = Class.forName(plafClassName);
            UIManager.setLookAndFeel((LookAndFeel)plafClass.newInstance());
            // Registers this class loader in the look and feel defaults under "ClassLoader".
            UIManager.getLookAndFeelDefaults().put("ClassLoader", TestFrame.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    protected SplashScreen showSplashScreen(boolean centered) {
        SplashScreen splashScreen = new SplashScreen(getSplashScreenProperties(), centered);
        splashScreen.showIt(true);
        return splashScreen;
    }
    
    protected SplashScreen getSplashScreen() {
        return splashScreen;
    }
    
    
    protected abstract Window createApplication(String[] args);
    
    protected Properties getSplashScreenProperties() {
        // The default location here is the empty string, while AboutAction passes null.
        String aboutLocation = SystemProperties.getProperty("ipsi.about.filelocation", "");
        return SystemProperties.loadNewProperties(aboutLocation);
    }

    
    private static class HideSplashFrameThread extends Thread {
        
        private SplashScreen splashScreen;
        private int finalDelay;
        
        public HideSplashFrameThread(SplashScreen splashScreen, int finalDelay) {
            this.splashScreen = splashScreen;
            this.finalDelay = finalDelay;
        }
        
        public void run() {
            try {
                // An interrupt only ends the wait early; the splash is still hidden and disposed.
                sleep(finalDelay);
            } catch (InterruptedException e) { }
            splashScreen.showIt(false);
            splashScreen.dispose();
        }
    }
    
    private static class HideSplashWindowThread extends Thread {
        
        private SplashScreenWindow splashScreenWindow;
        private int finalDelay;
        
        public HideSplashWindowThread(Window parent, SplashScreen splashScreen, int finalDelay) {
            this.splashScreenWindow = new SplashScreenWindow(parent, splashScreen);            
            this.finalDelay = finalDelay;
        }
        
        public void run() {
            try {
                sleep(finalDelay);
            } catch (InterruptedException e) { }
            splashScreenWindow.showIt(false);
            splashScreenWindow.dispose();
        }
    }
}
