package app.render;

/**
 * Service and product settings.
 */
public final class ServiceConfig {
    /**
     * This is the only instance isAllowed reads.
     */
    public static ServiceConfig instance = new ServiceConfig();
    public int pageSize = 4096;
    public String apiKey;
    public String secretKey;
    public String serviceUrl;
    public String product;

    /**
     * Returns 1 when the shared configuration has a page size of 256, otherwise 0.
     */
    public static int isAllowed() {
        // pageSize starts at 4096, so this returns 0 until the shared instance's pageSize is set
        // to 256.
        return (instance != null && instance.pageSize == 256) ? 1 : 0;
    }

    public ServiceConfig() {
        product = "Examplesoft";
        String instanceKey = "YOUR_API_KEY";
        String secretKey1 = "YOUR_SECRET_KEY";
        String url = "https://billing.example/v1.1";
        apiKey = instanceKey;
        secretKey = secretKey1;
        serviceUrl = url;
    }
}
