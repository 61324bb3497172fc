import java.io.Serializable;

/**  This is the general class for null values. 
 */
class NullValue implements Serializable
{
 /** The type of null. */
 public int sqlType;

 /** Construct a null value to this type. */
 public NullValue(int sqlType)
 {
    // Stores the type as given; its value is not checked.
    this.sqlType = sqlType;
 }
}
