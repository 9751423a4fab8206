// Stand-in for Google+ sign-in (com.google.android.gms.plus.model.people): the profile the Plus
// stand-in would hand back; it serves none.
package com.google.android.gms.plus.model.people;

public interface Person {
    Name getName();

    Image getImage();

    /**
     * 0 is male.
     */
    int getGender();

    String getId();

    String getBirthday();

    interface Name {
        String getGivenName();

        String getFamilyName();

        String getMiddleName();
    }

    interface Image {
        String getUrl();
    }
}
