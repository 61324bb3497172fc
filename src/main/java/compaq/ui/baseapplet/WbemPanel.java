package compaq.ui.baseapplet;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.lang.reflect.Field;
import java.util.Locale;

public class WbemPanel extends JPanel 
{
	UIBundle bundle;

	/**
	 * Child WbemPanels are translated first. Then this class's own declared fields of the listed
	 * label types get text from the bundle. Inherited fields are not covered. An exception outside
	 * the per-field try silently ends the whole pass.
	 */
	public void translateLanguage()
	{
		try {
			Component[] comps = getComponents();
			for (int x=0;x<comps.length;x++) {
				if ( comps[x] instanceof WbemPanel )
					((WbemPanel)comps[x]).translateLanguage();
			}

			Class c = getClass();
			String resClass = c.getName();
			Locale l = Locale.getDefault();
			// The bundle is fetched through the shared applet cache, keyed by class name plus the
			// default locale's language code.
			getBundle(resClass,l.getLanguage());
			Field[] fields = c.getDeclaredFields();
			for (int i=0 ; i<fields.length ; ++i) {
				String name = fields[i].getName();
				Object o = fields[i].get(this);
				try {
					if ( o instanceof Button )
						((Button)o).setLabel(getStringFromResource(resClass,name));
					else if ( o instanceof Label )
						((Label)o).setText(getStringFromResource(resClass,name));
					else if ( o instanceof Checkbox )
						((Checkbox)o).setLabel(getStringFromResource(resClass,name));
					else if ( o instanceof AbstractButton )
						((AbstractButton)o).setText(getStringFromResource(resClass,name));
					else if ( o instanceof JLabel )
						((JLabel)o).setText(getStringFromResource(resClass,name));
					else if ( o instanceof TitledBorder )
						((TitledBorder)o).setTitle(getStringFromResource(resClass,name));
				}
				catch (IllegalArgumentException e) {
					System.out.println("Resource String Not Found -" + resClass + "_" + name);
				}
			}
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * The text is the label of the field: resource class the class name, subclass the field name,
	 * identifier "label". For class a.B and field ok, the key is "a.B_ok_label".
	 */
	public final String getStringFromResource(String resClass, String name)
		throws IllegalArgumentException
	{
		String s = bundle.getString(resClass, name, "label");
		if (s != null)
			return s;
		throw new IllegalArgumentException();
	}

	public void destroy()
	{
		bundle = null;
		removeAll();
	}

	public void getBundle( String name, String lang )
	{
		bundle = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache",name + "_" + lang);
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
	}
}
