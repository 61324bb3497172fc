package compaq.ui.wizard.GenericButtonAdapter;

import javax.swing.JButton;

import compaq.ui.wizard.NavigationalEngineAdapter.NavigationalEngineAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Routes each registered button's action event to a named public method of the target, by
 * reflection.
 */
public class GenericButtonAdapter implements ActionListener {

	//define a member to hold our connection to the engine
	protected NavigationalEngineAdapter m_theTarget;
	//define a member to hold the class definition
	protected Class m_theTargetClass;
	//define a member to hold the list of method parameters for
	//the target
	protected static final Class[] paramClasses;
	
	static {
		// Handlers must declare exactly one Object parameter. getMethod matches parameter types
		// exactly, so a method taking ActionEvent is not found.
		try {
		//initialize the paramClasses
		paramClasses = new Class[]{Class.forName("java.lang.Object")};
		//rethrow ClassNotFoundExceptions unchanged
		} catch( Throwable t ) {
			throw rethrow(t);
		}
	}
	
	
	//a hashtable for maping bewteen event source and
	//handler 
	protected Hashtable m_mappingTable = new Hashtable();
	
	
	public GenericButtonAdapter(NavigationalEngineAdapter target) 
	{
		m_theTarget = target;
		m_theTargetClass = target.getClass();
	}

	/**
	 * If the lookup fails, the exception is thrown before the listener is added. Registering the
	 * same button twice adds a second listener, but the table keeps only the latest method.
	 */
	public void registerActionEventHandler( JButton btn, String MethodName ) throws NoSuchMethodException {
		Method mthd;
		//get the method reference
		mthd = m_theTargetClass.getMethod( MethodName, paramClasses);
		//add ourselves as the ActionListener
		btn.addActionListener(this);
		//place the method in the hashtable base
		//on its proper event source
		m_mappingTable.put(btn, mthd);
	}	

	public void actionPerformed(ActionEvent evt) {
		
		try {
		//retrieve the handler method for the event source
		Method mthd = (Method)m_mappingTable.get( evt.getSource() );
		Object[] params = {evt};
		
		//invoke ACTUAL handler
		mthd.invoke( m_theTarget, params);
		//catch IllegalAccessExceptions
		} catch(IllegalAccessException e) {
			System.out.println(e);
		//catch InvocationTargetExceptions
		} catch(InvocationTargetException e) {
			throw rethrow(e.getCause());
		}
	}
	
	//throws any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
