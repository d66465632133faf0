/*
 * Callbacks a listener added to Fsm receives, seven in all; pageNotify, selectionNotify and
 * hierarchyGoup carry only the base FsmEvent, the rest a typed event.
 */
package inn.mentorg.fsmview;

public interface FsmListener {
    void pageNotify(FsmEvent event);

    void selectionNotify(FsmEvent event);

    void bindCallBack(FsmBindCallbackEvent event);

    void outboxNotify(FsmOutboxNotifyEvent event);

    void messageOutput(FsmMsgEvent event);

    void hierarchyGodown(FsmHierarchyGodownEvent event);

    void hierarchyGoup(FsmEvent event);
}
