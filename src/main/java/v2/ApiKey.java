package v2;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

/**
 * Equality and hash depend only on apiName, so all keys built with no name are equal to DEFAULT.
 */
public class ApiKey implements Api.ApiOptions.Optional {
    public static final ApiKey DEFAULT = builder().build();
    private final String apiName;

    ApiKey(String str) {
        this.apiName = str;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The "api" entry is left out when apiName is null, so DEFAULT gives an empty Bundle.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        String str = this.apiName;
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey apiKey = (ApiKey) obj;
        return Objects.equal(this.apiName, apiKey.apiName);
    }

    public final int hashCode() {
        return Objects.hashCode(this.apiName);
    }

    public static class Builder {
        private String apiName;

        Builder() {
        }

        public ApiKey build() {
            return new ApiKey(this.apiName);
        }
    }
}
