package uit.quocnguyen.ledbannerpreview;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uit.sampledev.ledbannerpreview";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.4";
  public static final int VERSION_CODE = 24;
}
