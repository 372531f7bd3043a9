// Stand-in for the app's camera source (the device camera, android.hardware.Camera, feeding a detector).
// There is no camera here: start() reads the PNG or JPEG that the system property camera.image names, turns
// it into luminance and hands it to the detector as one frame, on a thread of its own as a camera would.
package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.view.SurfaceHolder;
import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import javax.imageio.ImageIO;

public class CameraSource {
    private final Detector<?> detector;
    private Size previewSize;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public void start(SurfaceHolder holder) throws IOException {
        String path = System.getProperty("camera.image");
        BufferedImage image = path == null ? null : ImageIO.read(new File(path));
        if (image == null) throw new IOException("No camera: camera.image names no readable image (" + path + ")");
        int width = image.getWidth(), height = image.getHeight();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                luminance[y * width + x] = (byte) ((((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000);
            }
        }
        previewSize = new Size(width, height);
        Frame frame = new Frame.Builder().setImageData(ByteBuffer.wrap(luminance), width, height, ImageFormat.NV21).build();
        new Thread(() -> detector.receiveFrame(frame), "camera").start();
    }

    public void setFocusMode(String mode) {
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public void stop() {
    }

    public void release() {
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public static int defaultFacing() {
            return 0;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
