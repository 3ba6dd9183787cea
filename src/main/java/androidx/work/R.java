package androidx.work;

/**
 * WorkManager's own R class, which an Android build generates from its AAR and which the AAR's
 * classes.jar does not carry. WorkManager reads this one resource when it initialises; the id is
 * pinned in res/values/public.xml.
 */
public final class R {
  private R() {}

  public static final class bool {
    private bool() {}

    public static int workmanager_test_configuration = 0x7f050000;
  }
}
