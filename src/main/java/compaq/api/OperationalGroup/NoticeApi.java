package compaq.api.OperationalGroup;

import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.api.OperationalGroup.impl.NoticeApiImpl;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>
 * This class is the root API class for accessing Notice Categories,
 * Notice Types, and Notices.
 * <p>
 * Notice Categories are used to organize similar Notice Types
 * into a like group which may be used for list filtering and
 * configuration purposes
 * <p>
 * Notice Types are the different "factors" which cause a notice
 * to be generated. These can be user-defined types or be based upon
 * SNMP traps.
 * <p>
 * Notices are the actual notices processed by Insight Manager
 * from monitored systems 
 * <p>
 * All the fields in Notices are the same as the Fields defined
 * in compaq.OperationalGroup.NoticeObject.
 **/
public class NoticeApi
{
  /**
   * An instance of this class may not be instantiated.
   */
  private NoticeApi()
  {
    super();
  }

  /**
   * Each Vector is also the lock that guards it, so adding, removing and firing on one list never
   * overlap. Added and removed listeners are kept apart: a listener that needs both callbacks must
   * be registered with both lists.
   */
  private static Vector addedListeners = new Vector();
  private static Vector removedListeners = new Vector();

  //--------------------------------------------------------------------------
  //-- public methods
  //--------------------------------------------------------------------------

  /**
   * Add a new category to be used for the purpose of grouping
   * NoticeTypes together. Once added, NoticeTypes can be associated
   * with this category. Any parent category should be added before
   * it can be used as a parent of a new category
   *
   * @param parentCategoryId the parent category id
   * @param newCategoryId the unique id of the new category being added
   *
   * @return true if added, false otherwise
   */
  public static final boolean addNoticeCategory(String parentCategoryId,
                                                String newCategoryId)
  {
    // The parent category must already exist before it is named here.
    return NoticeApiImpl.addNoticeCategory(parentCategoryId, newCategoryId);
  }

  /**
   * Remove a category.
   *
   * @param categoryId the id of the category being removed
   *
   * @return true if removed, false otherwise
   */
  public static final boolean removeNoticeCategory(String categoryId)
  {
    return NoticeApiImpl.removeNoticeCategory(categoryId);
  }

  /**
   * Add the label for a category in a language. A label
   * is intended to be human readable
   *
   * @param categoryId a valid category id
   * @param languageId a two letter ISO language id
   * @param label a label for the category
   *
   * @return true if added, false otherwise
   */
  public static final boolean setCategoryLabel(String categoryId,
                                               String languageId,
                                               String label)
  {
    return NoticeApiImpl.addCategoryLabel(categoryId, languageId, label);
  }

  /**
   * Adds a new NoticeType
   *
   * @param typeId unique id
   * @param isSnmpTrap if true NoticeType is based on an SNMP Trap
   * @param handler classname of a NoticeHandler associated
   * with this NoticeType
   *
   * @return true if added, false otherwise
   *
   * @throws ClassNotFoundException if the handler class cannot be loaded
   */
  public static final boolean addNoticeType(String typeId,
                                            boolean isSnmpTrap,
                                            String handler)
  throws ClassNotFoundException
  {
    return NoticeApiImpl.addNoticeType(typeId, isSnmpTrap, handler);
  }

  /**
   * Removes a given NoticeType
   *
   * @param typeId the id of the NoticeType being removed
   *
   * @return true if removed, false otherwise
   */
  public static final boolean removeNoticeType(String typeId)
  {
    return NoticeApiImpl.removeNoticeType(typeId);
  }

  /**
   * Sets a human readable label describing the type in a
   * specific language
   *
   * @param typeId the id of the NoticeType being labelled
   * @param language the ISO two character language code
   * @param label the label for the type
   *
   * @return true if the label was added, false otherwise
   */
  public static final boolean setTypeLabel(String typeId,
                                           String language,
                                           String label)
  {
    return NoticeApiImpl.addTypeLabel(typeId, language, label);
  }

  /**
   * Set a human readable description describing a type in a
   * specific language.
   *
   * @param typeId the id of the NoticeType being described
   * @param language the ISO two character language code
   * @param description the description for the type
   *
   * @return true if the description was added, false otherwise
   */
  public static final boolean setTypeDescription(String typeId,
                                                 String language,
                                                 String description)
  {
    return NoticeApiImpl.addTypeDescription(typeId, language, description);
  }

  /**
   * Associate this type with a given category
   *
   * @param typeId the id of the type being associated
   * @param categoryId the id of the category being associated
   *
   * @return true if the association was added, false otherwise
   */
  public static final boolean addTypeToCategory(String typeId,
                                                String categoryId)
  {
    return NoticeApiImpl.addTypeToCategory(typeId, categoryId);
  }

  /**
   * Remove the specified association between a NoticeType and
   * a NoticeCategory
   *
   * @param typeId the id of the type being removed
   * @param categoryId the id of the category being removed
   *
   * @return true if the association was removed, false otherwise
   */
  public static final boolean removeTypeFromCategory(String typeId,
                                                     String categoryId)
  {
    return NoticeApiImpl.removeTypeFromCategory(typeId, categoryId);
  }
          
  /**
   * Gets a handler for a specific NoticeObject
   *
   * @param notice the notice being handled
   *
   * @return the NoticeHandler associated with the NoticeObject
   */
  public static final NoticeHandler getHandler(NoticeObject notice)
  {
    return NoticeApiImpl.getHandler(notice);
  }

  /**
   * Adds a notice with the given information.
   *
   * @param typeId the id of the event which caused the alert
   * @param state the notice state
   * @param severity the notice severity
   * @param device device the notice is associated with
   *
   * @return the id of the notice
   *
   * @throws NoticeException if errors occur creating this Notice
   */
  public static final int addNewNotice(String typeId,
                                       NoticeState state, 
                                       NoticeSeverity severity, 
                                       Device device)
  throws NoticeException
  {
    // Returns the id assigned to the new notice; failures surface as NoticeException rather than a
    // false result.
    return NoticeApiImpl.addNewNotice(typeId, state, severity, device);
  }

  /**
   * Gets the alert with a given key
   *
   * @param key the alert id
   *
   * @return null
   */
  public static final NoticeObject getNotice(int key)
  {
    return null;
  }

  /**
   * Removes an alert from the system.
   *
   * @param notice the notice to remove
   * @param connection the database connection
   * @param s the database statement
   *
   * @return true if removed, false otherwise
   */
  public static final boolean removeNotice(NoticeObject notice, Connection connection, Statement s)
  {
    return NoticeApiImpl.removeNotice(notice, connection, s);
  }

  /**
   * Vector allows duplicates, so registering the same listener twice makes it hear each new notice
   * twice.
   */
  public static final void addNewNoticeListener(NoticeListener nl)
  {
    synchronized (addedListeners)
    {
      addedListeners.addElement(nl);
    }
  }

  /**
   * Vector.removeElement drops only the first equal entry and does nothing if the listener is
   * absent. A listener added twice needs two calls to be fully removed.
   */
  public static final void removeNewNoticeListener(NoticeListener nl)
  {
    synchronized (addedListeners)
    {
      addedListeners.removeElement(nl);
    }
  }

  /**
   * Duplicates are kept here too, and each copy is notified once per removal.
   */
  public static final void addRemovedNoticeListener(NoticeListener nl)
  {
    synchronized (removedListeners)
    {
      removedListeners.addElement(nl);
    }
  }

  /**
   * Only the first equal entry is dropped; an absent listener is a no-op.
   */
  public static final void removeRemovedNoticeListener(NoticeListener nl)
  {
    synchronized (removedListeners)
    {
      removedListeners.removeElement(nl);
    }
  }

  //-- notify methods

  public static final void fireNoticeAdded(NoticeObject notice)
  {
    // The list lock is held for the whole loop, so registration cannot change the list
    // mid-delivery. A slow listener delays the rest and blocks add/remove calls from other
    // threads. Listeners run on the caller's thread in registration order. An exception from one
    // listener stops delivery to later ones and reaches the caller.
    synchronized (addedListeners)
    {
      Enumeration e = addedListeners.elements();
      while (e.hasMoreElements())
      {
        NoticeListener nl = (NoticeListener)e.nextElement();
        nl.noticeAdded(notice);
      }
    }
  }

  public static final void fireNoticeRemoved(NoticeObject notice)
  {
    // Same locking and ordering as fireNoticeAdded. A throwing listener ends delivery for the
    // rest.
    synchronized (removedListeners)
    {
      Enumeration e = removedListeners.elements();
      while (e.hasMoreElements())
      {
        NoticeListener nl = (NoticeListener)e.nextElement();
        nl.noticeRemoved(notice);
      }
    }
  }
}
