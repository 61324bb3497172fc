package compaq.Automation.DevelopmentEnvironment;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;

/**
 * The bean editor. It fills the frame it is given with one row per property of the target that
 * can be read and written and has a property editor: the name, and a field with the value as
 * text. Enter, or leaving a changed field, hands the text to the property editor and its value
 * to the setter; a value the editor or the setter refuses puts the current one back in the
 * field. Like the rest of the editor it leaves out class, construction and componentId.
 */
public class PropertySheetPanel extends Panel
{
	Frame frame;
	Object target;

	public PropertySheetPanel(Frame frame)
	{
		this.frame = frame;
		frame.add(this, "Center");
	}

	public void setTarget(Object target)
	{
		this.target = target;
		removeAll();
		setLayout(new GridLayout(0, 2, 4, 4));
		PropertyDescriptor[] properties;
		try
		{
			properties = Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors();
		}
		catch (IntrospectionException e)
		{
			System.out.println("PropertySheetPanel: Couldn't introspect " + e);
			return;
		}
		for (int i = 0; i < properties.length; i++)
		{
			PropertyDescriptor p = properties[i];
			String name = p.getDisplayName();
			if (p.isHidden() || p.isExpert() || p.getReadMethod() == null || p.getWriteMethod() == null
					|| name.equals("class") || name.equals("construction") || name.equals("componentId"))
				continue;
			PropertyEditor editor = null;
			if (p.getPropertyEditorClass() != null)
			{
				try
				{
					editor = (PropertyEditor) p.getPropertyEditorClass().newInstance();
				}
				catch (Exception e)
				{
				}
			}
			if (editor == null)
				editor = PropertyEditorManager.findEditor(p.getPropertyType());
			if (editor == null)
				continue;
			add(new Label(name));
			add(new Field(p, editor).field);
		}
		frame.pack();
	}

	/**
	 * The text field of one property.
	 */
	class Field extends FocusAdapter implements ActionListener
	{
		PropertyDescriptor property;
		PropertyEditor editor;
		TextField field = new TextField(20);
		String shown;

		Field(PropertyDescriptor property, PropertyEditor editor)
		{
			this.property = property;
			this.editor = editor;
			show();
			field.addActionListener(this);
			field.addFocusListener(this);
		}

		/**
		 * Puts the property's current value in the field.
		 */
		void show()
		{
			try
			{
				editor.setValue(property.getReadMethod().invoke(target, new Object[0]));
				shown = editor.getAsText();
			}
			catch (Exception e)
			{
				shown = null;
			}
			field.setText(shown == null ? "" : shown);
		}

		void apply()
		{
			if (field.getText().equals(shown == null ? "" : shown))
				return;
			try
			{
				editor.setAsText(field.getText());
				Method setter = property.getWriteMethod();
				setter.invoke(target, new Object[] { editor.getValue() });
			}
			catch (Exception e)
			{
				System.out.println("PropertySheetPanel: " + property.getName() + " not set: " + e);
			}
			show();
		}

		public void actionPerformed(ActionEvent e)
		{
			apply();
		}

		public void focusLost(FocusEvent e)
		{
			apply();
		}
	}
}
