// Stand-in routes of the collection server (daq/<kind>, under the sdk.xml entry "collectDomain"): the
// collector posts each record as a form and each log or picture file as a multipart form; a record
// is taken when it names its device (uniqueId), and the answer is in the game server's result shape.
package standin.server;

import com.alibaba.fastjson.JSONObject;

final class CollectRoutes {
    private static final String[] RECORDS = {"activate", "start", "sdkLogin", "createRole", "gameLogin",
            "gameDownload", "sdkPatchDownload", "gameStart", "gameBehaviour", "networkError", "event"};

    private CollectRoutes() {
    }

    static void register() {
        for (String kind : RECORDS) {
            GameServer.route("daq/" + kind, CollectRoutes::record);
        }
        GameServer.route("daq/uploadLog", CollectRoutes::file);
        GameServer.route("daq/uploadImg", CollectRoutes::file);
    }

    private static String record(GameServer.Request request) {
        if (request.param("uniqueId").isEmpty()) {
            return GameRoutes.result("1", "no uniqueId", new JSONObject());
        }
        return GameRoutes.result("0", "", new JSONObject());
    }

    private static String file(GameServer.Request request) {
        if (request.body.length == 0) {
            return GameRoutes.result("1", "no file", new JSONObject());
        }
        JSONObject obj = new JSONObject();
        obj.put("size", request.body.length);
        return GameRoutes.result("0", "", obj);
    }
}
