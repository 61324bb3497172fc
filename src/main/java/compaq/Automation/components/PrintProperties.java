/*
 * Collects property values keyed by integer index and, when its output state is determined, prints
 * each stored pair to standard output; a separate last-index value is only stored and read back.
 */
package compaq.Automation.components;

import compaq.Automation.ManagementAutomatableAdapter;

import java.util.Enumeration;
import java.util.Hashtable;

public class PrintProperties
    extends ManagementAutomatableAdapter{
	static final long serialVersionUID = -5651897704237739914L;

    /**
     * Maps an Integer index to its value; setting the same index again replaces the earlier value.
     */
    Hashtable vals = new Hashtable();
    int lastIndex;

    public String ComponentName(){
      return new String("PrintProperties");
    }

    public PrintProperties(){
      super();
    }



      /**
       * retrieveLastIndex - Return the last index value
       */
      public int retrieveLastIndex(){
        return lastIndex;
      }

      /**
       * changeLastIndex - change last index value
       */
      public void changeLastIndex(int index){
        lastIndex = index;
      }



      public void setProperty(int index, Object value){
        vals.put(new Integer(index),value);

      }



      /**
       * The argument is ignored and the result is always true; the print order follows the
       * Hashtable enumeration, not index order.
       */
      public boolean determineOutputState(boolean comingFromPath){

        // print every property that has a value
        Enumeration keys = vals.keys();
        while (keys.hasMoreElements()) {
          Integer key = (Integer)keys.nextElement();
          Object value = vals.get(key);
          if (value != null) {
            System.out.println("Property:" + key + " value:" + value);
          }
        }

        return true;
      }



      public void destroy() {

      }
    }
