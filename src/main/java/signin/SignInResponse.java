package signin;

import availability.ConnectionStatus;
import common.AccountResponse;

/** The result of a sign-in: its status and the resolved account. */
public final class SignInResponse {
    public ConnectionStatus status;
    public AccountResponse accountResponse;
}
