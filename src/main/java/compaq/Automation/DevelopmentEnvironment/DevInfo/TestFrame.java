/*
 * Small frame that asks for a construction name and, when either button is pressed, writes into
 * the shared PropertyConnection before closing. The from flag picks whether the from side or the
 * to side receives the index. The frame shows itself from its constructor, so creating it is
 * enough to open it.
 */
package compaq.Automation.DevelopmentEnvironment.DevInfo;

import compaq.Automation.DevelopmentEnvironment.LWLabel;
import compaq.Automation.DevelopmentEnvironment.UIConstruction;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestFrame extends Frame
{
    TextField nameField = new TextField();
    LWLabel l = new LWLabel( "Please Enter New Construction Name:" );
    Button b1 = new Button( "OK" );
    Button b2 = new Button( "Cancel" );
    Panel p = new Panel();
    
    boolean cancel = false;
    UIConstruction.PropertyConnection pc;
    boolean isRequestingFromProperty;
    
    ButtonListener butMonitor = new ButtonListener();
    
    public TestFrame( UIConstruction.PropertyConnection pcon, boolean from )
    {
        pc = pcon;
        isRequestingFromProperty = from;
        setBackground( Color.lightGray );
        b1.addActionListener( butMonitor );
        b2.addActionListener( butMonitor );
        p.add( b1 );
        p.add( b2 );
        // Frame uses BorderLayout by default, which is what gives these North, Center and South
        // constraints their meaning.
        add( "North", l );
        add( "Center", nameField );
        add( "South", p );
	resize(250,105);
	show();
    }
    
    class ButtonListener implements ActionListener
    {
        
        public void actionPerformed( ActionEvent aE )
        {
            String buttonCommand = aE.getActionCommand();
            
            // This check does nothing, so OK and Cancel fall through to the same update, and the
            // typed name is not read.
            if( buttonCommand.equals( "OK" ) )
            {
            }
            
            // Either branch writes the fixed index 5 and flags that side as indexed. The name is
            // then set to "test" in both cases.
            if( isRequestingFromProperty )
            {
                pc.setFromIndex( 5 );
                pc.setIsFromIndexed( true );
            }
            else
            {
                pc.setToIndex( 5 );
                pc.setIsToIndexed( true );
            }
            pc.setName( "test" );
            dispose();
        }
    }
}
