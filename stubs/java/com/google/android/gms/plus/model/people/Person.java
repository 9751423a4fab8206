// Stand-in for Google+ sign-in (com.google.android.gms.plus.model.people): the profile the Plus
// stand-in would hand back; it serves none.
package com.google.android.gms.plus.model.people;

public interface Person {
    Name getName();

    Image getImage();

    boolean hasImage();

    /**
     * One of {@link Gender}'s values.
     */
    int getGender();

    String getId();

    String getBirthday();

    interface Name {
        String getGivenName();

        String getFamilyName();

        String getMiddleName();
    }

    interface Gender {
        int MALE = 0;
        int FEMALE = 1;
    }

    interface Image {
        String getUrl();
    }
}
