/*
 * One comparator class switches on kind, exposed through four shared instances for mail folders,
 * Crashlytics custom attributes and files.
 */
package com.cyvara.email.data.javamail;

import com.cyvara.email.data.entity.EmailFolder;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public static final SortComparator FOLDER_ORDER = new SortComparator(0);
    public static final SortComparator REPORT_ORDER = new SortComparator(1);
    public static final SortComparator FILE_NAME_DESC = new SortComparator(2);
    public static final SortComparator FILE_PREFIX_ORDER = new SortComparator(3);
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 0:
                EmailFolder emailFolder = (EmailFolder) o1;
                EmailFolder otherFolder = (EmailFolder) o2;
                // Folders sort by ascending folderType, and ties fall back to displayName, e.g.
                // types 2 and 1 put the type-1 folder first.
                int type = emailFolder.folderType;
                int otherType = otherFolder.folderType;
                if (type < otherType) {
                    return -1;
                }
                return type > otherType ? 1 : emailFolder.displayName.compareTo(otherFolder.displayName);
            case 1:
                // Attributes are ordered by key in natural string order.
                return ((CrashlyticsReport.CustomAttribute) o1).getKey().compareTo(((CrashlyticsReport.CustomAttribute) o2).getKey());
            case 2: {
                File first = (File) o1;
                File second = (File) o2;
                // The arguments are swapped, so file names sort in reverse, e.g. "b" before "a".
                return second.getName().compareTo(first.getName());
            }
            default:
                File file = (File) o1;
                File otherFile = (File) o2;
                String name = file.getName();
                // Only the first 15 characters of each name are compared ("event" has length 5,
                // plus 10), so both names need at least 15 characters or substring throws; names
                // sharing that prefix compare equal.
                int prefixLength = "event".length() + 10;
                return name.substring(0, prefixLength).compareTo(otherFile.getName().substring(0, prefixLength));
        }
    }
}
