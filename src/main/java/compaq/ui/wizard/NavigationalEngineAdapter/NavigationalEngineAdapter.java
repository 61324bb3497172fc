/*
 * Connects the wizard's buttons to a NavigationalEngine. The constructor binds the Next, Previous,
 * Finish and Cancel buttons by method name to the matching methods here. On Next, the adapter asks
 * the engine for the current PanelInfo and asks that panel's LogicalConnector for a
 * NavigationEvent. If the connector or its result is null, it builds a plain event sourced from
 * the adapter instead, attaches the caller's data and passes the event to the engine. Previous and
 * Finish forward to the engine. Finish and Cancel then run the optional FinishAdapter callbacks,
 * if they were set beforehand.
 */
package compaq.ui.wizard.NavigationalEngineAdapter;

import javax.swing.JButton;

import compaq.ui.wizard.FinishAdapter;
import compaq.ui.wizard.GenericButtonAdapter.GenericButtonAdapter;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngine.NavigationalEngine;
import compaq.ui.wizard.PanelInfo.PanelInfo;

public class NavigationalEngineAdapter implements NavigationInterfaceListener {

    protected NavigationalEngine	m_theTarget;
    /**
     * Runtime class of the engine, captured once in the constructor.
     */
    protected Class							        m_theTargetClass;
    private GenericButtonAdapter        m_ButtonAdapter;
    /**
     * Panel the engine reported as current, refreshed at the start of every MoveNext.
     */
    private PanelInfo                   m_Source;
    private FinishAdapter    finishAdapter = null;
    private FinishAdapter    cancelAdapter = null;

    public NavigationalEngineAdapter(NavigationalEngine target,
                                     JButton _Next,
                                     JButton _Previous,
                                     JButton _Finish,
                                     JButton _Help,
                                     JButton _Cancel) {

        m_Source = null;
        m_theTarget = target;
        m_theTargetClass = target.getClass();

        // Events from the registered buttons are dispatched to methods of this adapter.
        m_ButtonAdapter = new GenericButtonAdapter(this);
        // Registration runs in order inside one try, so a NoSuchMethodException from one button is
        // printed and the buttons after it are left unbound.
        try {
          m_ButtonAdapter.registerActionEventHandler(_Next, "MoveNext");
          m_ButtonAdapter.registerActionEventHandler(_Previous, "MovePrevious");
          m_ButtonAdapter.registerActionEventHandler(_Finish, "Finish");
          m_ButtonAdapter.registerActionEventHandler(_Cancel, "Cancel");
        }
        catch (NoSuchMethodException e) {
          System.out.println(e);
        }

    }

    /**
     * Reads the engine's current panel and caches it in m_Source, so MoveNext consults the
     * connector of the page being shown now.
     */
    void GetSetPanelInfo() {
        PanelInfo pi = m_theTarget.getPanelInfo();
        setPanelInfo(pi);
    }

    void setPanelInfo(PanelInfo S){
        m_Source = S;
    }

    /**
     * May be null; it must be set before Finish is pressed for the callback to run.
     */
    public void setFinishAdapter (FinishAdapter fA)
    {
        finishAdapter = fA;
    }
    public void setCancelAdapter (FinishAdapter fA)
    {
        cancelAdapter = fA;
    }

/**
 * Three paths reach the engine: the connector's own event, or a fresh adapter-sourced event when
 * the connector returns null or there is no connector. The caller's Data is attached in every
 * case. With no current panel the call returns without moving.
 */
public void MoveNext(Object Data){
        System.out.println("MoveNext in Adapter");
        GetSetPanelInfo();
        if (m_Source != null) {
          LogicalConnector Log = m_Source.getLogicalConnector();
          if (Log != null) {
            // For example PInfo1's connector returns an event naming PInfo2; PInfo8's returns null
            // and takes the fallback branch below.
            NavigationEvent Ev = Log.MoveNext();
            if (Ev != null) {
              Ev.setNextObjectData(Data);
              m_theTarget.MoveNext(Ev);
            }
            else {
              // The fallback event carries only the data; no next-panel name is set on it here.
              Ev = new NavigationEvent(this);
              Ev.setNextObjectData(Data);
              m_theTarget.MoveNext(Ev);

            }
          }
          else{
            NavigationEvent Ev = new NavigationEvent(this);
            Ev.setNextObjectData(Data);
            m_theTarget.MoveNext(Ev);
          }
        }
    }

 /**
  * Data is not passed on; the engine is told only to step back.
  */
 public void MovePrevious(Object Data){
        m_theTarget.MovePrevious();
      System.out.println("MovePrevious in Adapter");
    }


 public void MoveTo(Object Data)
 {
 }

 public void MoveLast(Object Data)
 {
 }
 
 public void Finish(Object Data)
 {
        System.out.println("Finish in Adapter");
        // The engine finishes first, then the optional callback runs.
        m_theTarget.Finish();
        if (finishAdapter != null)
            finishAdapter.executeFinish();
 }
/**
 * The engine is not called here; cancelling only runs cancelAdapter, which is a FinishAdapter and
 * so is invoked through executeFinish.
 */
public void Cancel(Object Data)
 {
       if (cancelAdapter != null)
            cancelAdapter.executeFinish();
 }

}
