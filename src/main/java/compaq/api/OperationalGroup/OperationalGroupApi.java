package compaq.api.OperationalGroup;

import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Operation;
import compaq.OperationalGroup.Schedule;
import compaq.Security.WbemUser;
import compaq.api.OperationalGroup.impl.OperationalGroupApiImpl;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>
 * This class is the root API class for accessing Functions,
 * Operations and Group Operations
 **/

public final class OperationalGroupApi 
{


  /**
   * Every method in this class passes its arguments unchanged to OperationalGroupApiImpl; the
   * class keeps no state of its own.
   */
  public static Hashtable getFunctionList()
  {
    return OperationalGroupApiImpl.getFunctionList();
  }


  public static Vector getOperationsList()
  {
    return OperationalGroupApiImpl.getOperationsList();
  }


  public static Vector getGroupOperationsList()
  {
    return OperationalGroupApiImpl.getGroupOperationsList();
  }


  /**
   * @param operation Operation to get the scheduled GroupOperation(s)
   **/
  public static Vector getGroupOperationsForOperation(Operation operation)
  {
    return OperationalGroupApiImpl.getGroupOperationsForOperation(operation);
  }


  /**
   * @param function_ Function implmenting type of operation.
   * @param config Configuration information for the operation.
   * @param user User performing operation.
   * @return the newly created Operation
   */
  public static Operation createNewOperation(Function function_,
                                                           byte[] config,
                                                           String name,
                                                           String type,
                                                           WbemUser user)
  {
    return OperationalGroupApiImpl.createNewOperation(function_, config, name, type, user);
  }


  /**
   * @param operation Operation to be removed
   **/
  public static boolean removeOperation(Operation operation)
  {
    // Both remove methods accept an Operation. The parameter type does not tell them apart, so
    // choose the method by the kind of object being removed.
    return OperationalGroupApiImpl.removeOperation(operation);
  }


  /**
   * @param name The name of the new GroupOperation
   * @param group GroupObject to operate on
   * @param operation Operation to run on GroupObject
   * @param groupList The GroupList
   * @param operationType The type of the GroupOperation
   * @param schedule Schedule describing durtation of this Operation
   * @param user User scheduling this GroupOperation
   **/
  public static GroupOperation createNewGroupOperation(
                           String name,
                           GroupObject group,
                           Operation operation,
                           int groupList,
                           int operationType,
                           Schedule schedule,
                           WbemUser user)
  {
    // groupList and operationType are plain ints and are passed on without any check here. The
    // schedule decides how long the group operation runs.
    return OperationalGroupApiImpl.createNewGroupOperation(name,
                               group,
                               operation,
                               groupList,
                               operationType,
                               schedule,
                               user);
  }


  /**
   * @param operation The GroupOperation to be removed.
   */
  public static boolean removeGroupOperation(Operation operation)
  {
    return OperationalGroupApiImpl.removeGroupOperation(operation);
  }



}
