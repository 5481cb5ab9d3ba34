package backend;

/** Test code only: marks an account of the backend stand-in as paid (its billing never does). */
public final class TestBilling {
    private TestBilling() {}

    public static void markPaid(Backend backend, String email) {
        backend.paid.add(email.toLowerCase(java.util.Locale.ROOT));
    }
}
