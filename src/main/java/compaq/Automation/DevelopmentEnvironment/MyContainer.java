/*
 * Bare Container subclass whose constructor only calls the superclass constructor.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.Container;

class MyContainer extends Container {

	public MyContainer() {
		super();
	}
}
