package compaq.api.OperationalGroup.impl;

import compaq.OperationalGroup.NoticeHandler;

class NoticeTypeHolder {
  public int noticeTypeId;
  public boolean isTrap;
  public NoticeHandler handler;

  public NoticeTypeHolder(int noticeTypeId, boolean isTrap,
      String handlerName) {
    this.noticeTypeId = noticeTypeId;
    this.isTrap = isTrap;
    try {
      Class handlerClass = Class.forName(handlerName);
      // One handler instance per type, shared by all its notices. If loading or instantiation
      // fails, handler stays null and the error is printed.
      handler = (NoticeHandler)handlerClass.newInstance();
    }
    catch (Exception e) {
      System.out.println("NoticeTypeHolder: cannot create handler " + handlerName + " " + e);
    }
  }
}
