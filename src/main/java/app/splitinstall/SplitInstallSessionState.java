/*
 * Immutable value object describing one split install session: its id, status, error code,
 * download progress, module names, languages, resolution intent and split file intents. Instances
 * are built once with every field and only read afterwards. equals compares against any
 * SplitInstallSessionInfo through its getters, and nulls are allowed in every reference field.
 * hashCode is computed from the same nine values, so equal states with equal field values hash
 * alike.
 */
package app.splitinstall;

import android.app.PendingIntent;
import android.content.Intent;

import java.util.List;

public final class SplitInstallSessionState extends SplitInstallSessionInfo {
    public final int sessionId;

    public final int status;

    public final int errorCode;

    public final long bytesDownloaded;

    public final long totalBytesToDownload;

    public final List<String> moduleNames;

    public final List<String> languages;

    public final PendingIntent resolutionIntent;

    public final List<Intent> splitFileIntents;

    /**
     * Lists and intents are stored as given, so changes the caller makes to those lists later show
     * through this state.
     */
    public SplitInstallSessionState(
            int sessionId,
            int status,
            int errorCode,
            long bytesDownloaded,
            long totalBytesToDownload,
            List<String> moduleNames,
            List<String> languages,
            PendingIntent resolutionIntent,
            List<Intent> splitFileIntents) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.moduleNames = moduleNames;
        this.languages = languages;
        this.resolutionIntent = resolutionIntent;
        this.splitFileIntents = splitFileIntents;
    }

    @Override
    public final int getSessionId() {
        return sessionId;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final int getErrorCode() {
        return errorCode;
    }

    @Override
    public final long getBytesDownloaded() {
        return bytesDownloaded;
    }

    @Override
    public final long getTotalBytesToDownload() {
        return totalBytesToDownload;
    }

    @Override
    public final List<String> getModuleNames() {
        return moduleNames;
    }

    @Override
    public final List<String> getLanguages() {
        return languages;
    }

    /**
     * Carries the deprecation of the overridden getter; the value is still returned as stored.
     */
    @Override
    @Deprecated
    public final PendingIntent getResolutionIntent() {
        return resolutionIntent;
    }

    @Override
    public final List<Intent> getSplitFileIntents() {
        return splitFileIntents;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any SplitInstallSessionInfo can be equal, not just this class, since fields are compared
        // through the other object's getters.
        if (obj instanceof SplitInstallSessionInfo) {
            SplitInstallSessionInfo other = (SplitInstallSessionInfo) obj;
            // Each reference field is equal when both sides are null or equals() returns true. A
            // null list here never equals an empty list on the other side.
            if (sessionId == other.getSessionId()
                    && status == other.getStatus()
                    && errorCode == other.getErrorCode()
                    && bytesDownloaded == other.getBytesDownloaded()
                    && totalBytesToDownload == other.getTotalBytesToDownload()
                    && (moduleNames == null
                            ? other.getModuleNames() == null
                            : moduleNames.equals(other.getModuleNames()))
                    && (languages == null
                            ? other.getLanguages() == null
                            : languages.equals(other.getLanguages()))
                    && (resolutionIntent == null
                            ? other.getResolutionIntent() == null
                            : resolutionIntent.equals(other.getResolutionIntent()))
                    && (splitFileIntents == null
                            ? other.getSplitFileIntents() == null
                            : splitFileIntents.equals(other.getSplitFileIntents()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 and then XORs in one field, in declaration order, so
        // reordering the fields changes every hash.
        int h = 1;
        h *= 1000003;
        h ^= sessionId;
        h *= 1000003;
        h ^= status;
        h *= 1000003;
        h ^= errorCode;
        h *= 1000003;
        // A long is folded into 32 bits by XORing its halves. Example: 0x100000002 ^ 0x1 =
        // 0x100000003, which casts to 3.
        h ^= (int) (bytesDownloaded ^ (bytesDownloaded >>> 32));
        h *= 1000003;
        h ^= (int) (totalBytesToDownload ^ (totalBytesToDownload >>> 32));
        h *= 1000003;
        // Null references contribute 0, matching equals, which treats two nulls as equal.
        h ^= (moduleNames == null) ? 0 : moduleNames.hashCode();
        h *= 1000003;
        h ^= (languages == null) ? 0 : languages.hashCode();
        h *= 1000003;
        h ^= (resolutionIntent == null) ? 0 : resolutionIntent.hashCode();
        h *= 1000003;
        h ^= (splitFileIntents == null) ? 0 : splitFileIntents.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        String moduleNamesString = String.valueOf(moduleNames);
        String languagesString = String.valueOf(languages);
        String resolutionIntentString = String.valueOf(resolutionIntent);
        String splitFileIntentsString = String.valueOf(splitFileIntents);
        // 251 pre-sizes the builder for the fixed labels and numbers, so typical output fits
        // without regrowing.
        StringBuilder result = new StringBuilder(251 + moduleNamesString.length() + languagesString.length() + resolutionIntentString.length() + splitFileIntentsString.length());
        result.append("SplitInstallSessionState{sessionId=");
        result.append(sessionId);
        result.append(", status=");
        result.append(status);
        result.append(", errorCode=");
        result.append(errorCode);
        result.append(", bytesDownloaded=");
        result.append(bytesDownloaded);
        result.append(", totalBytesToDownload=");
        result.append(totalBytesToDownload);
        // The labels read moduleNamesNullable and languagesNullable even though the fields are
        // named moduleNames and languages, so log parsers must use these labels.
        result.append(", moduleNamesNullable=");
        result.append(moduleNamesString);
        result.append(", languagesNullable=");
        result.append(languagesString);
        result.append(", resolutionIntent=");
        result.append(resolutionIntentString);
        result.append(", splitFileIntents=");
        result.append(splitFileIntentsString);
        result.append("}");
        return result.toString();
    }
}
