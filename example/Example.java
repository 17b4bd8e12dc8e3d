// The library's example: sets Config.APP_ID and Config.APP_KEY from the first two arguments,
// runs one step and prints what the call returned.
// request | access TOKEN SECRET VERICODE | info TOKEN SECRET OPENID FORMAT
import com.qq.config.Config;
import com.qq.connect.AccessToken;
import com.qq.connect.InfoToken;
import com.qq.connect.RequestToken;

public class Example {
	public static void main(String[] args) throws Exception {
		// Both must be set before any call, because OAuth.getOauthSignature reads Config.APP_KEY
		// each time it signs.
		Config.APP_ID = args[0];
		Config.APP_KEY = args[1];
		switch (args[2]) {
		case "request":
			System.out.println(new RequestToken().getRequestToken());
			break;
		case "access":
			System.out.println(new AccessToken().getAccessToken(args[3], args[4], args[5]));
			break;
		// Any third argument other than request or access ends up here, and this call needs seven
		// arguments.
		default:
			System.out.println(new InfoToken().getInfo(args[3], args[4], args[5], args[6]));
			break;
		}
	}
}
