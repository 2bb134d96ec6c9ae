package dk.obrenex.gwt.geie.client;

/**
 * Checks an input; CellValueEditBox shows the message of the first one that fails.
 */
public interface Validator {

	public enum Status {
		OK, FAIL
	}

	ValidateResponse validate();

	public class ValidateResponse {
		private Status status;
		private String message;

		public ValidateResponse(Status status, String message) {
			this.status = status;
			this.message = message;
		}

		public Status getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}
	}
}
