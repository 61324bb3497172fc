package compaq.database;

/**
 * DatabaseEntity
 *
 * The interface for all entities that are stored in the database.
 */

public interface DatabaseEntity {

    /**
     * Updates this entity in the database.
     */
    void update();

    /**
     * Inserts this entity into the database.
     */
    void insert();
    
    void closeConnections();
}
