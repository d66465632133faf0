/*
 * Callbacks a listener added to Nlview receives, fifteen in all. pageNotify, selectionNotify and
 * hierarchyGoup carry only the base NlviewEvent; each other method takes its own event type, whose
 * non-static fields the shared tests print through their getters in declaration order.
 */
package inn.mentorg.nlview;

public interface NlviewListener {

	void pageNotify(final NlviewEvent event);

	void selectionNotify(final NlviewEvent event);

	void hierarchyGoup(final NlviewEvent event);

	void hierarchyGodown(final NlviewHierarchyGodownEvent event);

	void outboxNotify(final NlviewOutboxNotifyEvent event);

	void pinbusMagnifyNotify(final NlviewPinbusMagnifyNotifyEvent event);

	void pinbusExpansionNotify(final NlviewPinbusExpansionNotifyEvent event);

	void bindCallBack(final NlviewBindCallbackEvent event);

	void timebarNotify(final NlviewTimebarNotifyEvent event);

	void detectLogicNotify(final NlviewDetectLogicNotifyEvent event);

	void hierboxFoldUnfoldNotify(final NlviewHierboxFoldUnfoldNotifyEvent event);

	void viewportNotify(final NlviewViewportNotifyEvent event);

	void hideUnhideSmallTextAttrNotify(final NlviewHideUnhideSmallTextAttrNotifyEvent event);

	void messageOutput(final NlviewMsgEvent event);

	void progressNotify(final NlviewProgressNotifyEvent event);
}
