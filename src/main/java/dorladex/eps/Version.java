package dorladex.eps;

/**
 * The script's version and build number, as EPSScript reports them to the host.
 */
final class Version {
    public static final String value = "1.0";
    public static final long build = 1;
}
