// Stand-in route of the crash server that the crash reporter (com/obbedex/bugfly) uploads to at the address its
// setUploadUrl names (/bugfly on this server). It opens each upload with the session key: a real server takes it
// from the raKey header with its private RSA key, which the stand-in lacks, so it asks the reporter that runs in
// this process (or a test hands the key of another start over). It keeps the requests and the crashes in them,
// and answers result 0 in the packet form that the reporter reads.
package standin.server;

import com.obbedex.bugfly.core.cypher.CipherAES;
import com.obbedex.bugfly.core.cypher.CipherGzip;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.packages.Crash;
import com.obbedex.bugfly.packages.CrashList;
import com.obbedex.bugfly.packages.Envelope;
import com.obbedex.bugfly.packages.EnvelopeDetail;
import com.obbedex.bugfly.packages.Request;
import com.obbedex.bugfly.packages.Response;
import com.obbedex.bugfly.serialize.SerializeStream;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class CrashRoutes {
    /** The AES key of the uploads. */
    public static volatile Supplier<byte[]> sessionKey = Context::getAESKey;
    /** Called with each crash before the answer goes out. */
    public static volatile Consumer<Crash> onCrash = crash -> { };

    private static final List<Request> REQUESTS = new CopyOnWriteArrayList<>();
    private static final List<Crash> CRASHES = new CopyOnWriteArrayList<>();

    private CrashRoutes() {
    }

    static void register() {
        GameServer.routeFile("/bugfly", CrashRoutes::upload);
    }

    /** The reporter's requests that the server opened, oldest first. */
    public static List<Request> requests() {
        return Collections.unmodifiableList(REQUESTS);
    }

    /** The crashes that the server got, oldest first. */
    public static List<Crash> crashes() {
        return Collections.unmodifiableList(CRASHES);
    }

    private static byte[] upload(GameServer.Request upload) throws Exception {
        CipherAES aes = new CipherAES().setTransformation("AES/GCM/NoPadding").setKey(sessionKey.get());
        Envelope envelope = new Envelope();
        envelope.fromPacket(new CipherGzip().decrypt(aes.decrypt(upload.body)));
        EnvelopeDetail detail = new EnvelopeDetail();
        detail.from(envelope.sBuffer);
        Request request = new Request();
        request.fromPacket(detail.paper.get("detail"));
        REQUESTS.add(request);
        // Command 830 carries crash reports.
        if (request.cmd == 830) {
            CrashList list = new CrashList();
            list.from(request.sBuffer);
            for (Crash crash : list.list) {
                onCrash.accept(crash);
                CRASHES.add(crash);
            }
        }
        SerializeStream response = new SerializeStream();
        response.write(new Response(), 0);
        EnvelopeDetail answerDetail = new EnvelopeDetail();
        answerDetail.paper = Collections.singletonMap("detail", response.toBuffer());
        Envelope answer = new Envelope();
        answer.sBuffer = answerDetail.toByteArray();
        return aes.encrypt(new CipherGzip().encrypt(answer.toPacket()));
    }
}
