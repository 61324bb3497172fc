/*
 * Applet that keeps a static stack of visited frameset URLs, each with a left and a top menu
 * index, so page scripts can navigate back. pushFrameSet adds a URL that is not on the stack yet.
 * If the URL is already present, it pops the entries above that copy so it becomes the top. goBack
 * pops one entry and returns the new top's URL with its left menu index appended as
 * "&backMenuIndex=". The stack is static, so every instance in the same class loader shares it,
 * and an empty stack yields the global default page, which is an empty string.
 */
package compaq.ui.baseapplet;

import java.applet.Applet;
import java.util.Stack;

/**
 * This class keeps a stack of framesets to navigate the entire user navigation
 */

public class BrowserNavigationApplet extends Applet {
    /**
     * Public static value that nothing here reads.
     */
    public static int isAppletLoaded = 1;

    public void start() {
    }

    public void stop() {
    }

    public String goBack() {
        try {
            // Popping an empty stack throws, and the exception is swallowed, so goBack on an empty
            // stack returns the default page.
            frameStack.pop();
        } catch (Exception e) {
        }

        return getCurrentFramesetUrl();
    }

    public int getFrameStackSize() {
        return frameStack.size();
    }

    public void setGlobalDefaultPage() {
    }

    public String getGlobalDefaultPage() {
        return "";
    }

    /**
     * backIndex is stored into the top entry before its URL is built, so later left-menu reads
     * return it.
     */
    public String getCurrentFramesetUrl(int backIndex) {
        if (getFrameStackSize() > 0) {
            frameSet toGo = (frameSet) frameStack.peek();
            toGo.setMenuIndex(backIndex);
            return getCurrentFramesetUrl();
        }

        return getGlobalDefaultPage();
    }

    class frameSet {
        int leftMenuIndex;
        int topMenuIndex;
        String frameUrl;

        public frameSet(String url) {
            frameUrl = url;
        }

        private void setMenuIndex(int i) {
            leftMenuIndex = i;
        }

        private void setTopMenuIndex(int i) {
            topMenuIndex = i;
        }

        private int getMenuIndex() {
            return leftMenuIndex;
        }

        private int getTopMenuIndex() {
            return topMenuIndex;
        }

        private String getFrameUrl() {
            return frameUrl;
        }

        /**
         * Equality compares only the URLs, so menu indexes play no part in stack searches, and a
         * non-frameSet argument throws ClassCastException.
         */
        public boolean equals(Object o) {
            frameSet test = (frameSet) o;

            if (getFrameUrl().equals(test.getFrameUrl())) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String getCurrentFramesetUrl() {
        String url = "";

        try {
            frameSet toGo = (frameSet) frameStack.peek();
            // URL "page?x=1" with left index 2 gives "page?x=1&backMenuIndex=2".
            url = toGo.getFrameUrl() + "&backMenuIndex="
                    + toGo.getMenuIndex();
        } catch (Exception e) {
            url = getGlobalDefaultPage();
        }

        return url;
    }

    public int getCurrentFramesetTopMenu() {
        int topMenu = 0;

        try {
            frameSet toGo = (frameSet) frameStack.peek();
            topMenu = toGo.getTopMenuIndex();
        } catch (Exception e) {
        }

        return topMenu;
    }

    public int getCurrentFramesetLeftMenu() {
        int leftMenu = 0;

        try {
            frameSet toGo = (frameSet) frameStack.peek();
            leftMenu = toGo.getMenuIndex();
        } catch (Exception e) {
        }

        return leftMenu;
    }

    /**
     * Static, so all applet instances share one navigation history.
     */
    static Stack frameStack = new Stack();

    public void pushFrameSet(String url) {
        pushFrameSet(url, 0, 0);
    }

    public void pushFrameSet(String url, int leftMenuIndex, int topMenuIndex) {
        int pos;

        // Strips the appended suffix so a URL taken from getCurrentFramesetUrl matches its stack
        // entry; the test > 0 leaves a suffix at position 0 untouched.
        if ((pos = url.indexOf("&backMenuIndex")) > 0) {
            url = url.substring(0, pos);
        }

        frameSet test = new frameSet(url);
        test.setMenuIndex(leftMenuIndex);
        test.setTopMenuIndex(topMenuIndex);

        // Stack.search uses equals, so it matches by URL alone.
        if (frameStack.search(test) == -1) {
            frameStack.push(test);
        } else {
            boolean cont = true;

            // With A, B, C on the stack, pushing B pops C and leaves the existing B on top with
            // its old menu indexes; the new indexes are discarded.
            while ((!frameStack.empty()) && cont) {
                frameSet test2 = (frameSet) frameStack.peek();

                if (test2.equals(test)) {
                    cont = false;
                } else {
                    frameStack.pop();
                }
            }
        }
    }

    /**
     * Replaces the shared static stack, clearing history for every instance.
     */
    public void flushFrameSetStack() {
        frameStack = new Stack();
    }

    public void setMenuIndex(int i) {
        if (this.getFrameStackSize() > 0) {
            frameSet fs = (frameSet) frameStack.peek();

            if (fs != null) {
                fs.setMenuIndex(i);
            }
        }
    }

    public void setTopMenuIndex(int i) {
        if (this.getFrameStackSize() > 0) {
            frameSet fs = (frameSet) frameStack.peek();

            if (fs != null) {
                fs.setTopMenuIndex(i);
            }
        }
    }
}
