package compaq.api.OperationalGroup;

/**
 * This exception is to be thrown when a problem was encountered
 * adding or removing a notice .
 */
public class NoticeException extends java.lang.Exception 
{
  public NoticeException()
  {
    super();
  }

  /**
   * The message becomes the detail text returned by getMessage.
   */
  public NoticeException(String message)
  {
    super(message);
  }

} // class NoticeException
