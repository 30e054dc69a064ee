// Stand-in for the image and video files the main API host links to: a small solid PNG per name, in a colour of its own,
// and opaque video files as the AR host serves them.
package stub.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImagesApi {
    private final MainApiServer server;

    public ImagesApi(MainApiServer server) {
        this.server = server;
        server.http.route("GET", "images/([\\w-]+)\\.png", req -> new StubHttp.Reply(200, png(req.path.group(1)), "image/png"));
        server.http.route("GET", "videos/([\\w-]+)\\.mp4", req -> new StubHttp.Reply(200, ArHostServer.opaque(req.path.group(1)), "video/mp4"));
    }

    /** The URL of the named image on this server, or null for no name. */
    public String url(String name) {
        return name == null ? null : server.url() + "images/" + name + ".png";
    }

    /** A 160x90 PNG of one colour, its hue taken from the name. */
    public static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.45f, 0.85f);
        for (int i = 0; i < 160 * 90; i++) {
            image.setRGB(i % 160, i / 160, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
