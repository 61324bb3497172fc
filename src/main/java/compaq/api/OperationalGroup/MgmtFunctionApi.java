package compaq.api.OperationalGroup;

import compaq.api.OperationalGroup.impl.MgmtFunctionApiImpl;

/**
 * The MgmtFunctionApi class gives access to methods that allow
 * a management application developer to register and de-register
 * a management application with Insight Manager. A registered
 * management application will appear as a management function.

 */
public class MgmtFunctionApi 
{
    /**
     * An instance of this class may not be instantiated.
     */
    private MgmtFunctionApi()
    {
        super();
    }

    /**
     * Registers a new management function.
     * @param functionId A unique string identifier that Insight Manager
     * will use to identify the function's entry in the database.
     * @param  canBeCancelled If true, the end-user should be
     * able to cancel execution of the function via the user
     * interface (Though that behavior will need to be
     * implemented by the management application.)
     * @param isContinuous If true, the function should be
     * executed continuously.
     * @param messageId A String containing the symbolic name of the message to
     * be associated with this function.
     * @param configurator Contains the name of the class implementing
     * the 'FunctionConfigurator' interface.
     */
    public static final boolean registerMgmtFunction(String functionId,
                                     boolean canBeCancelled,
                                     boolean isContinuous,
                                     String messageId, 
                                     String configurator,
                                     String category)
        throws ClassNotFoundException

    {
      // The implementation turns the symbolic message name into a numeric event id and stores
      // both. It returns false if functionId is already registered or the insert fails. It throws
      // ClassNotFoundException if the configurator class cannot be loaded or does not implement
      // compaq.OperationalGroup.FunctionConfigurator.
      return MgmtFunctionApiImpl.registerMgmtFunction(functionId,
                                        canBeCancelled,
                                        isContinuous,
                                        messageId,
                                        configurator,
                                        category);
    } // registerMgmtFunction

    /**
     * Registers a new management function.
     * @param functionId A unique string identifier that Insight Manager
     * will use to identify the function's entry in the database.
     * @param  canBeCancelled If true, the end-user should be
     * able to cancel execution of the function via the user
     * interface (Though that behavior will need to be
     * implemented by the management application.)
     * @param eventId An int containing the event identification number
     * associated with this function.
     * @param configurator Contains the name of the class implementing
     * the 'FunctionConfigurator' interface.
     */
    public static final boolean registerMgmtFunction(String functionId,
                                                     boolean canBeCancelled,
                                                     boolean isContinuous,
                                                     int eventId,
                                                     String configurator,
                                                     String category)
        throws ClassNotFoundException
    {
      // No symbolic message name is available in this overload, so an empty one is stored with the
      // event id, and the id is used as given without any lookup. Duplicate, configurator and
      // database handling are the same as in the message-name overload.
      return MgmtFunctionApiImpl.registerMgmtFunction(functionId,
                                        canBeCancelled,
                                        isContinuous,
                                        eventId,
                                        "",
                                        configurator,
                                        category);
    } // registerMgmtFunction

    /**
     * This method adds a label for the registered management
     * function.
     * @param functionId Contains a String denoting the functionId
     * of the function in the database. This is the unique String
     * that was passed in as an argument to the
     * registerMgmtFunction function.
     * @param language Contains the international standard language
     * code. Per the ISO 639 specification, each lanugage is
     * defined by two lower-case characters.
     * @param label Contains a String denoting the label of the
     * function as it is to be defined for the specified language.
     * @return Contains a boolean which is true once the label
     * has been added for the specified language.
     */
    public static final boolean addLabel(String functionId,
                                        String language,
                                        String label)
    {
        // The implementation returns true on every call. The label is stored as a resource string
        // in the MgmtFunction group, keyed by functionId and language.
        return MgmtFunctionApiImpl.addLabel(functionId, language, label);
    } // addLabel

    
    /**
     * This method adds a description for the registered management
     * function.
     * @param functionId Contains a String denoting the functionId
     * of the function in the database. This is the unique
     * String that was passed in as an argument to the
     * registerMgmtFunction function.
     * @param language Contains the internationl standard language
     * code. Per the ISO 639 specification, each lanugage is
     * defined by two lower-case characters.
     * @param description Contains a String denoting the description of
     * the function as it is to be defined for the specified langauge.
     * @return Contains a boolean which is true once the description
     * has been added for the specified language.
     *
     */
    public static final boolean addDescription(String functionId,
                                              String language,
                                              String description)
    {
        // Like addLabel, this returns true on every call. The text is stored as a resource string
        // in the MgmtFunction group under the description key.
        return MgmtFunctionApiImpl.addDescription(functionId, language, description);
    } // addDescription


    /**
     * This method adds data for the management function to the
     * platform database. Data may be anything the management
     * application wishes to associate with its function.
     * @param functionId Contains a String denoting the functionId of the
     * function in the database. This is the String that was passed in
     * as an argument to the registerMgmtFunction function.
     * @param data Contains the data that the management application wishes
     * to save in the database as a byte array.
     * @return Contains a boolean that returns true if this data was
     * added successfully for the management function in the database.
     * A database error will cause the method to return false.
     *
     */
    public static final boolean addFunctionData(String functionId,
                                                byte[] data)
    {
        // This only updates the existing row whose FunctionKey equals functionId, replacing any
        // earlier data. Register the function first: an unknown functionId matches no row, and
        // true is still returned because the updated-row count is not checked.
        return  MgmtFunctionApiImpl.addFunctionData(functionId, data);
    } // addFunctionData


    /**
     * This method removes the management function from the platform
     * database.
     * @param functionId Contains a String denoting the functionId of the
     * function as it is in the database. This is the String that
     * was passed in as an argument to the registerMgmtFunction function.
     * @return Contains a boolean that returns true if the function was
     * successfully removed from the database. A database error will cause
     * the method to return false.
     *
     */
    public static final boolean deregisterMgmtFunction(String functionId)
    {
        // This removes the function's label and description strings, its database row and its
        // in-memory Function entry. False is returned only when a SQLException occurs.
        return MgmtFunctionApiImpl.deregisterMgmtFunction(functionId);
    } // deregisterMgmtFunction


} // class MgmtFunctionApi
