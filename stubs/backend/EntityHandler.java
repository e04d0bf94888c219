// Stand-in for the operator's back end: answers one entity of the app's protocol from the stand-in's records.
package backend;

/**
 * One entity of the back end. StandInServer keeps one handler per entity name; a part adds its
 * entities by registering handlers (see StandInServer.register).
 */
public interface EntityHandler {

    Reply handle(Call call, Records records) throws Exception;
}
