package compaq.Automation.DevelopmentEnvironment;

import java.awt.Container;

/**
 * A Container to use with objects from the components/objects.
 */

public class AContainer extends Container 
{
}
