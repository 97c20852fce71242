// Part of the Twitch stand-in: the sign-in service (id.twitch.tv): the implicit-grant authorize page and token validation.
package standin.twitch;

import standin.HttpRequest;
import standin.HttpResponse;
import standin.Json;
import standin.twitch.TwitchStandIn.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * oauth2/authorize (response_type=token) shows a plain page that asks for the account's name;
 * Authorize redirects to the redirect_uri with "#access_token=...&scope=...&token_type=bearer"
 * for that account (made when it is new), Cancel with "?error=access_denied&...". oauth2/validate
 * answers for a token given as "Authorization: OAuth TOKEN" (or Bearer).
 */
final class SignIn {
    private final TwitchStandIn twitch;

    SignIn(TwitchStandIn twitch) {
        this.twitch = twitch;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        return (text == null ? "" : text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    HttpResponse http(HttpRequest request) {
        switch (request.path) {
            case "/oauth2/authorize":
                // Any client_id and redirect_uri pass here, whereas Twitch rejects a client_id
                // that is not registered and a redirect_uri that does not match the app's
                // registered one.
                if (!"token".equals(request.param("response_type")) || request.param("client_id") == null || request.param("redirect_uri") == null) {
                    return HttpResponse.json(400, Json.obj("status", 400, "message", "missing or invalid client_id, redirect_uri or response_type"));
                }
                return page(request, "");
            case "/oauth2/authorize/confirm": {
                String redirect = request.param("redirect_uri");
                String state = request.param("state");
                if ("deny".equals(request.param("decision"))) {
                    return HttpResponse.redirect(redirect + "?error=access_denied&error_description=" + encode("The user denied you access")
                            + (state != null ? "&state=" + encode(state) : ""));
                }
                String login = request.param("login") == null ? "" : request.param("login").trim().toLowerCase();
                if (!login.matches("[a-z0-9_]{3,25}")) {
                    return page(request, "Enter the name of your account (3 to 25 letters, digits or _).");
                }
                User user = twitch.user(login);
                return HttpResponse.redirect(redirect + "#access_token=" + twitch.newToken(user) + "&scope=" + encode(request.param("scope"))
                        + (state != null ? "&state=" + encode(state) : "") + "&token_type=bearer");
            }
            case "/oauth2/validate": {
                String authorization = request.header("authorization");
                User user = authorization == null ? null : twitch.userOfToken(authorization.replaceFirst("^(OAuth|Bearer) ", "").trim());
                if (user == null) {
                    return HttpResponse.json(401, Json.obj("status", 401, "message", "invalid access token"));
                }
                // Apart from the account, this answer is fixed: client_id is always standin,
                // scopes is always the full list whatever was requested, and expires_in never
                // drops, whereas Twitch reports the token's own client, its granted scopes and its
                // remaining lifetime.
                return HttpResponse.json(200, Json.obj("client_id", "standin", "login", user.login, "scopes", Json.arr((Object[]) TwitchStandIn.SCOPES),
                        "user_id", user.id, "expires_in", 5011271));
            }
            default:
                return HttpResponse.json(404, Json.obj("status", 404, "message", "Not Found"));
        }
    }

    private static HttpResponse page(HttpRequest request, String problem) {
        String hidden = "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + html(request.param("redirect_uri")) + "\">"
                + "<input type=\"hidden\" name=\"scope\" value=\"" + html(request.param("scope")) + "\">"
                + (request.param("state") != null ? "<input type=\"hidden\" name=\"state\" value=\"" + html(request.param("state")) + "\">" : "");
        return HttpResponse.html("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Log in - Twitch</title></head>"
                + "<body><h1>Log in to Twitch</h1><p>An application asks to use your account: " + html(request.param("scope")) + "</p>"
                + (problem.isEmpty() ? "" : "<p><b>" + html(problem) + "</b></p>")
                + "<form method=\"get\" action=\"/oauth2/authorize/confirm\">" + hidden
                + "<label>Username <input type=\"text\" name=\"login\" autofocus></label> "
                + "<button type=\"submit\" name=\"decision\" value=\"allow\">Authorize</button> "
                + "<button type=\"submit\" name=\"decision\" value=\"deny\">Cancel</button></form></body></html>");
    }
}
