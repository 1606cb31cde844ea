/*
 * Hosts four step panels in a card layout and switches among them with a tab bar docked below,
 * running either as an applet in a page or standalone in a frame. init first reads five color
 * parameters as comma-separated RGB strings, then jbInit builds the layout and hands the parsed
 * colors to an IPColorManager, so the strings must be read before jbInit runs. In standalone mode
 * main sets isStandalone and installs StandaloneStub before init, so parameters come from system
 * properties instead of the page. Tab selections arrive through TabListener and are mapped by
 * index to card names.
 */
package norbezo.awlcalc.mod2;

import norbezo.parser.HTMLTextFile;
import norbezo.tools.IPColorManager;
import norbezo.tools.IPFont;
import norbezo.tools.IPPanelHeavy;
import norbezo.tools.IPTabSet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Limit Calc of one real var.
 * <p>Parameters: <BR> backColor : The background color.<BR>foreColor : The foreground color. <BR> textColor : The text foreground <BR> textBackColor : The text background color. <BR> plotBkColor : The background color of the plot.</p>
 */

public class MainWindow extends Applet {
    /**
     * Chooses the parameter source in getParameter(key, def); main sets it before calling init so
     * lookups go to system properties.
     */
    boolean isStandalone = false;
    String backString;
    String foreString;
    String textString;
    String textBackString;
    String plotBkString;
    IPPanelHeavy pnlMain = new IPPanelHeavy();
    IPTabSet tabMain = new IPTabSet();
    PanelStep1 panelStep1 = new PanelStep1();
    PanelStep2 panelStep2 = new PanelStep2();
    PanelStep3 panelStep3 = new PanelStep3();
    PanelStep4 panelStep4 = new PanelStep4();
    CardLayout cardLayout1 = new CardLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    HTMLTextFile htmlTextFile;
    int stepNo;
    int totalSteps = 3;

    //Get a parameter value
    public String getParameter(String key, String def) {
        // Both branches fall back to def when no value is set, so each color string read in init
        // is non-null. The applet branch calls getParameter(key) twice, once to test it and once
        // to return it.
        return isStandalone ? System.getProperty(key, def) :
                (getParameter(key) != null ? getParameter(key) : def);
    }

    //Initialize the applet
    public void init() {
        try {
            // Each default is an "r, g, b" string that parseColor turns into a Color inside
            // jbInit; a value that fails to parse throws there, not here.
            backString = getParameter("backColor", "110, 110, 110");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            foreString = getParameter("foreColor", "190, 190, 190");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            textString = getParameter("textColor", "0, 0, 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            textBackString = getParameter("textBackColor", "210, 210, 210");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            plotBkString = getParameter("plotBkColor", "137, 40, 60");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An exception from jbInit is printed and init returns with only the components added
            // so far.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);

        pnlMain.setLayout(cardLayout1);
        this.setBackground(new Color(2, 128, 142));
        pnlMain.setDoubleBuffered(true);
        pnlMain.setMinimumSize(new Dimension(813, 317));
        pnlMain.setPreferredSize(new Dimension(813, 317));
        // The four labels get indexes 0 to 3, which are the four cases handled in
        // tabMain_actionPerformed.
        tabMain.setLabels(new String[] {"Limit 1", "Limit 2", "Limit 3", "Limit 4"});
        tabMain.setFont(IPFont.getFont("SanSerif", Font.BOLD, 12));
        tabMain.addActionListener(new TabListener());
        this.add(tabMain, BorderLayout.SOUTH);
        this.add(pnlMain, BorderLayout.CENTER);
        // These card names must match the strings passed to cardLayout1.show in
        // tabMain_actionPerformed, or a tab click shows nothing new.
        pnlMain.add(panelStep1, "panelStep1");
        pnlMain.add(panelStep2, "panelStep2");
        pnlMain.add(panelStep3, "panelStep3");
        pnlMain.add(panelStep4, "panelStep4");
        IPColorManager cMgr = new IPColorManager();
        panelStep1.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 14));
        cMgr.setBackground(parseColor(backString));
        cMgr.setForeground(parseColor(foreString));
        cMgr.setColor("TextBackground", parseColor(textBackString));
        cMgr.setColor("TextColor", parseColor(textString));
        cMgr.setColor("graph.plotcolor", parseColor(plotBkString));
        // Called after all four panels are added beneath this applet, so they are already in the
        // tree the manager is given.
        cMgr.updateColors(this);

    }

    class TabListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            tabMain_actionPerformed(e);
        }
    }

    //Main method: runs the applet standalone in a frame
    public static void main(String[] args) {
        MainWindow applet = new MainWindow();
        applet.isStandalone = true;
        // Applet methods such as getCodeBase delegate to the stub, and outside a browser nothing
        // else would supply one.
        applet.setStub(new StandaloneStub());
        Frame frame = new Frame("Limits");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the frame ends the whole JVM.
                System.exit(0);
            }
        });
        frame.add(applet, BorderLayout.CENTER);
        // No browser is present to call init and start, so they are called here; pack runs after
        // init so the preferred sizes set in jbInit are known.
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
    }

    /** Applet stub for the standalone start: the code base is where the classes are. */
    static class StandaloneStub implements AppletStub {
        public boolean isActive() {
            return true;
        }

        public URL getDocumentBase() {
            // The document base is taken to be the same location as the code base.
            return getCodeBase();
        }

        public URL getCodeBase() {
            // The location of the code source that loaded MainWindow, a directory or a jar.
            return MainWindow.class.getProtectionDomain().getCodeSource().getLocation();
        }

        public String getParameter(String name) {
            // Returns null for every name; with isStandalone set, getParameter(key, def) reads
            // system properties and never reaches this.
            return null;
        }

        public AppletContext getAppletContext() {
            return null;
        }

        public void appletResize(int width, int height) {
        }
    }

    //Get Applet information
    public String getAppletInfo() {
        return "Applet Information";
    }

    //Get parameter info
    public String[][] getParameterInfo() {
        return null;
    }

    /**
     * Splits on commas and spaces and turns each token into an int, with "ALL" in any letter case
     * becoming -1. Example: "110, 110, 110" gives {110, 110, 110}. The array length comes from
     * countTokens, and a token that is neither a number nor "ALL" throws NumberFormatException,
     * which is not caught here.
     */
    int[] parserIt(String in) {
        String token;
        int n;
        StringTokenizer parser = new StringTokenizer(in, ", ");
        int[] retVal = new int[parser.countTokens()];
        n = 0;
        try {
            while (parser.hasMoreTokens()) {
                token = parser.nextToken();
                if (token.toUpperCase().compareTo("ALL") == 0) {
                    retVal[n] = -1;
                }
                else
                    retVal[n] = Integer.parseInt(token);
                n++;
            }
        }
        catch (NoSuchElementException e) {}
        return retVal;
    }

    /**
     * Only the first three values are used and extra ones are ignored; fewer than three throw
     * ArrayIndexOutOfBoundsException, and a -1 from "ALL" is outside Color's 0 to 255 range, so
     * the constructor throws.
     */
    Color parseColor(String colorName) {
        int[] c = parserIt(colorName);
        return new Color(c[0], c[1], c[2]);
    }

    void tabMain_actionPerformed(ActionEvent e) {
        // An index outside 0 to 3 matches no case and the current card stays shown.
        switch (tabMain.getSelectedIndex()) {
            case 0:
                cardLayout1.show(pnlMain, "panelStep1");
                break;
            case 1:
                cardLayout1.show(pnlMain, "panelStep2");
                break;
            case 2:
                cardLayout1.show(pnlMain, "panelStep3");
                break;
            case 3:
                cardLayout1.show(pnlMain, "panelStep4");
                break;
        }
    }
}
