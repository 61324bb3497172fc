/*
 * Static entry points for listing and managing functions, operations and group operations, with
 * each call delegating to the Function, Operation and GroupOperation classes. Functions are loaded
 * once, when the class is initialised. The operation and group-operation lists are reloaded on
 * every request before being returned. To find or remove the group operations for an operation,
 * the code walks the full group-operation list and keeps those the forOperation predicate accepts.
 */
package compaq.api.OperationalGroup.impl;

import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Operation;
import compaq.OperationalGroup.Schedule;
import compaq.Security.WbemUser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OperationalGroupApiImpl
  {
    /**
     * Runs once, on first use of the class, so getFunctionList returns functions loaded by a
     * single loadFunctions(null) call.
     */
    static
      {
        Function.loadFunctions(null);
      }

    public static Hashtable getFunctionList()
      {
        return Function.getAllFunctions();
      }

    public static Vector getOperationsList()
      {
        Operation.loadOperations(null);
        return Operation.getAllOperations();
      }

    public static Vector getGroupOperationsList()
      {
        GroupOperation.loadGroupOperations(null);
        return GroupOperation.getAllGroupOperations();
      }

    public static Vector getGroupOperationsForOperation(Operation operation)
      {
        // Reloads every group operation, then keeps those whose getOperation() is the very same
        // instance as operation; an equal but distinct Operation object does not match.
        Vector allgo = getGroupOperationsList();
        Vector ret = new Vector(1);
        Enumeration e = allgo.elements();
        forOperation fo = new forOperation(operation);
        while (e.hasMoreElements())
          {
            Object o = e.nextElement();
            if (fo.execute(o)) ret.addElement(o);
          }
        return ret;
      }

    public static Operation createNewOperation(Function function, byte[] config, String name, String type, WbemUser user)
      {
        return Operation.addOperation(function.getId(),config,name,type, user);
      }

    public static boolean removeOperation(Operation operation)
        {
            Operation.removeOperation(operation);
            return true;
        }

    public static GroupOperation createNewGroupOperation(String name,GroupObject group, Operation operation, int groupList, int operationType, Schedule schedule, WbemUser user)
      {
        return GroupOperation.addGroupOperation(name,group,operation,groupList,operationType,schedule, user);
      }
    public static boolean removeGroupOperation(Operation operation)
        {
            // Deletes each group operation tied to operation but leaves the operation itself in
            // place; returns true even when none matched.
            Vector gos = getGroupOperationsForOperation(operation);
            Enumeration e = gos.elements();
            while (e.hasMoreElements())
                {
                    GroupOperation o = (GroupOperation)e.nextElement();
                    GroupOperation.removeGroupOperation(o);
                }
            return true;
        }

   }
