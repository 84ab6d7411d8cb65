/*
 * Fills a LocalizedStrings subclass with fixed Finnish wording for call screens, reminders,
 * blocking, setup prompts, privacy and settings, using plain field assignments with no logic or
 * lookups. Several values embed literal tokens such as #APP_NAME, app_name, xxx, ###, ##1, XX:XX,
 * YY:YY and %s, which are stored unchanged, so edits should keep each token spelled exactly as
 * written. Fields that differ only by an Alt, 2 or Third suffix are independent of each other, and
 * a few fields near the end hold English sentences.
 */
package ad.applovin;

/**
 * Finnish text for the fields of LocalizedStrings. Every value is assigned in the
 * constructor, so an instance is fully populated before anything reads it. A base-class field not
 * set here keeps the base-class value. Some fields hold identical text, such as cancel, cancelAlt
 * and cancelThird, or spammer and spammerAlt. They are still separate assignments, so editing one
 * leaves the others unchanged.
 */
public class FinnishStrings extends localization.LocalizedStrings {
    public FinnishStrings() {
        // No assignment reads another field, so the order of these lines has no effect on the
        // result.
        exit = "Poistu";
        cancel = "Peruuta";
        prefsOptimizeNotice = "Olemme päivittäneet sovellusasetuksesi taataksemme paremman suorituskyvyn";
        twoCallAppsPriorityNotice = "Kaksi sovellusta käyttää puhelutietoja. Toinen sovellus on ensisijainen";
        settingsUpdatedNotice = "Asetukset päivitetty paremman suorituskyvyn takaamiseksi";
        eulaAcceptRequired = "Tämä asetus vaatii loppukäyttäjän lisenssisopimuksen hyväksyntää";
        noPermission = "Puuttuva lupa";
        // The ### markers are literal characters that enclose two phrases, so any rewording should
        // keep them paired around the same two spans.
        acceptPrivacyEula = "Pyydämme hyväksymään ###tietosuojakäytäntömme### ja ### loppukäyttäjän käyttöoikeussopimuksen###";

        callStarted = "Puhelu alkoi:";
        callDuration = "Puhelun kesto:";
        sorryCantTalk = "Valitettavasti en voi puhua juuri nyt";
        callBackLater = "Voinko soittaa sinulle myöhemmin?";
        onMyWay = "Olen matkalla";
        writePersonalMessage = "Kirjoita henkilökohtainen viesti";
        remindMeAbout = "Muistuta minua...";
        messageSent = "Viesti lähetetty";
        searchNumber = "Hae numeroa";
        recent = "Äskettäinen";
        createReminder = "Luo uusi muistutus";
        keep = "Tallenna";
        quoteOfDay = "Päivän sitaatti";
        duration = "Kesto";
        privateNumber = "Yksityinen numero";
        // Ends with a space after the colon, unlike callStarted and callDuration, which end with
        // the colon alone.
        callEndedPrefix = "Puhelu päättyi: ";
        incomingCall = "Saapuva puhelu";

        yourLocation = "Sijaintisi";
        adPersonalization = "Mainosten personointi";
        settingsCallTitle = "Asetukset – Puhelu";
        thisCall = "Tämä puhelu";
        accept = "Hyväksyn";
        // The lowercase token app_name appears here as plain text, while the setup strings below
        // use #APP_NAME; each field keeps its own spelling of the token.
        appUpdatedPrivacy = "app_name on päivitetty – hyväksy päivitetty yksityisyydensuoja ja loppukäyttäjän käyttöoikeussopimus.";
        realtimeCallInfo = "Reaaliaikaiset puhelutiedot";
        aftercallNeedsOption = "Puhelutiedot voidaan näyttää vain, kun käytössä on lisäksi vähintään yksi muu puhelutieto-ominaisuus.";
        aftercallNeedsAllPerms = "Puhelutietojen toimintojen käyttöön vaaditaan kaikki käyttöoikeudet. Haluatko muuttaa käyttöoikeusasetuksia?";
        aftercallOverlayPerm = "Ilmaisen puhelutieto-ominaisuuden käyttöön vaaditaan peittokuvan käyttöoikeus. Paina Takaisin-painiketta, kun olet ottanut käyttöoikeuden käyttöön.";
        freeAftercall = "Ilmaiset puhelutiedot";

        // autostartHint and autoLaunchHint hold the same Finnish sentence, and startupAppsHint
        // differs only in the setting it names; each must be edited separately.
        autostartHint = "Vielä yksi asia! Vieritä alas tämän sovelluksen kohdalle ja ota asetuksissa käyttöön Automaattinen käynnistys, jotta sovellus toimii täydellisesti.";
        startupAppsHint = "Vielä yksi asia! Vieritä alas tämän sovelluksen kohdalle ja ota asetuksissa käyttöön Käynnistyksen yhteydessä käynnistyvät sovellukset, jotta sovellus toimii täydellisesti.";
        autoLaunchHint = "Vielä yksi asia! Vieritä alas tämän sovelluksen kohdalle ja ota asetuksissa käyttöön Automaattinen käynnistys, jotta sovellus toimii täydellisesti.";
        // The inner quotation marks are escaped so that the setting name appears quoted in the
        // stored text.
        protectedAppsHint = "Vielä yksi asia! Lisää tämä sovellus asetuksissa kohtaan \"Suojatut sovellukset\", jotta sovellus toimii täydellisesti.";
        // #APP_NAME recurs as literal text in this and the following setup strings, so reworded
        // versions must keep the token intact.
        useAppFully = "#APP_NAME – ota siitä kaikki irti";
        afterSetupIdentify = "Kun teet asetukset loppuun, #APP_NAME voi tunnistaa puhelut ja auttaa sinua suojautumaan puhelimitse saapuvalta roskalta.";
        incompleteSetupWarning = "Jos et tee asetuksia loppuun, #APP_NAME ei voi auttaa sinua tunnistamaan roskapuheluita.";
        finishSetup = "Tee asetukset loppuun";
        notConfiguredWarning = "#APP_NAME ei voi tunnistaa roskapuheluita ja auttaa sinua suojautumaan niiltä, jos et tee sovelluksen asetuksia loppuun.";
        activate = "Aktivoi";
        notActivatedWarning = "#APP_NAME ei voi tunnistaa roskapuheluita ja auttaa sinua suojautumaan niiltä, jos et ota asetuksia käyttöön.";
        activatingSettings = "Kun otat asetukset käyttöön, #APP_NAME voi tunnistaa puhelut ja auttaa sinua suojautumaan puhelimitse saapuvalta roskalta.";
        notActivatedPhones = "Jos et ota asetuksia käyttöön, #APP_NAME ei voi auttaa sinua tunnistamaan roskapuheluita.";
        callLogAccessText = "Kun annat tämän käyttöluvan, sovellus pääsee puhelimesi Puhelulokiin numeroiden tunnistamista varten.";
        callLogRegistry = "Puhelulokiin";
        next = "Jatka";

        // goodMorning, goodDay and goodEvening are three separate greetings, and nothing here
        // selects between them.
        goodMorning = "Hyvää huomenta";
        goodDay = "Hyvää iltapäivää";
        goodEvening = "Hyvää iltaa";
        addPersonToContacts = "Lisää soittaja yhteyshenkilöksi";
        // XX:XX and YY:YY are literal time placeholders for sunrise and sunset, in that order, and
        // both must remain.
        sunTimesText = "Tänään aurinko nousee klo XX:XX ja laskee klo YY:YY";
        summary = "Yhteenveto";
        lastCall = "Viimeisin puhelu";
        editContact = "Muokkaa yhteystietoja";
        alternativeCompany = "Vaihtoehtoinen työnumero";
        deleteData = "Poista tietosi ja sisältösi";
        changeAdPersonalization = "Mukauta mainosten personointi?";
        deleteDataDescription = "Jatkamalla voit muokata personoitujen mainosten asetuksia.";
        deleteDataConfirm = "Oletko varma? Jos jatkat, kaikki tietosi ja sisältösi poistetaan. Emme voi enää tarjota sinulle palveluitamme, sillä sinun on annettava suostumuksesi, jotta voit jatkaa sovelluksen käyttämistä.";
        deleteButton = "POISTA";
        continueButton = "JATKA";
        // acceptVerb is lowercase and uses a different verb form from accept, so the two are not
        // interchangeable.
        acceptVerb = "hyväksy";
        licenses = "Käyttöoikeudet";
        // These seven strings each contain the placeholder xxx for the other person and end with a
        // colon and a space, leaving room for a value to follow.
        callsWithXxxToday = "Puheluita henkilön xxx kanssa tänään: ";
        callsWithXxxWeek = "Puheluita henkilön xxx kanssa tällä viikolla: ";
        callsWithXxxMonth = "Puheluita henkilön xxx kanssa tässä kuussa: ";
        minutesToday = "Soitettujen minuuttien määrä henkilön xxx kanssa tänään: ";
        minutesWeek = "Soitettujen minuuttien määrä henkilön xxx kanssa tällä viikolla: ";
        minutesMonth = "Soitettujen minuuttien määrä henkilön xxx kanssa tässä kuussa: ";
        minutesTotal = "Soitettujen minuuttien määrä henkilön xxx kanssa yhteensä: ";
        spammerAlt = "Roskasoittaja";
        spammer = "Roskasoittaja";
        searchResult = "Hakutulos";
        unknownContact = "Tuntematon kontakti";
        setReminder = "Aseta muistutus";
        removeAds = "Poista mainokset";
        searchGoogle = "Etsi Googlella";
        warnFriends = "Varoita ystäviä";
        missedCall = "Puheluun ei vastattu";
        alternatives = "Vaihtoehdot";
        details = "Tiedot";
        identifyContact = "Tunnista kontakti";
        enterName = "Anna nimi";
        cancelAlt = "Peruuta";
        // Here ### is a single token inside the text, unlike the paired markers in
        // acceptPrivacyEula.
        callBackHash = "Soita takaisin ###";
        avoidSpammers = "Vältä roskasoittajat";
        // Contains a ### token and a blank line made by \n\n, and ends with a colon and a space so
        // that further text can follow directly.
        shareSpamMessage = "Hei, haluan ilmoittaa, että saan ei-toivottuja soittoja numerosta ### \n\nJos haluat ilmoituksia roskasoitoista, lataa tämä soittajantunnistuksen sisältävä sovellus: ";
        shareContactMessage = "Hei, haluan jakaa tämän kontaktin kanssasi. Tallenna kontakti liitetiedostoa napsauttamalla.\n\nLataa CIA ja tunnistat tuntemattomat numerot: ";
        undo = "Kumoa";
        numberBlocked = "Numero on estetty";
        numberUnblocked = "Numeron esto on poistettu";
        chooseTime = "Valitse aika";
        // The durations exist only as text; no time value is derived from these strings in this
        // class.
        fiveMinutes = "5 minuuttia";
        thirtyMinutes = "30 minuuttia";
        oneHour = "1 tunti";
        otherTime = "Oma aika";
        cantTalkCallBack = "En voi puhua nyt, soitan sinulle myöhemmin";
        cantTalkSms = "En voi puhua nyt, tekstaa minulle";
        onMyWayAlt = "Matkalla...";
        customMessage = "Oma viesti";
        sms = "SMS";
        reject = "Hylkää";
        more = "Lue lisää";
        confirmBlockContact = "Haluatko varmasti estää tämän kontaktin?";
        privateNumberEllipsis = "Yksityinen numero...";
        searching = "Hakee...";
        noAnswer = "Ei vastausta";
        // save and keep share the word Tallenna, while keepAlt uses the different word Säilytä.
        save = "Tallenna";
        // ##1 is a literal token of its own, distinct from both ### and xxx.
        missedCallAt = "Vastaamaton puhelu: ##1";
        contactSaved = "Kontakti tallennettu";
        send = "Lähetä";
        writeOpinionOptional = "Kirjoita arvostelu (valinnainen)";
        writeOpinion = "Kirjoita arvostelu";
        rateCompany = "Arvioi tämä yritys";
        missedCallTitle = "Vastaamaton puhelu";
        callEnded = "Suoritettu puhelu";
        noAnswerAlt = "Ei vastausta";
        callerInfoDescription = "Tunnista soittajat – myös ne, jotka eivät ole kontaktiluettelossasi.";
        version = "Versio";
        // %s is a java.util.Formatter specifier, so this string suits String.format with one
        // argument, and a literal percent sign added to it would have to be written as %%.
        welcomeFormat = "%s toivottaa sinut tervetulleeksi";
        goToApp = "Siirry sovellukseen";
        block = "Estä";
        helpIdentify = "Auta muita tunnistamaan tämä numero";
        thanksForHelp = "Kiitos avustasi!";
        // saveUpper is the uppercase counterpart of save, like deleteButton and continueButton,
        // which are also uppercase.
        saveUpper = "TALLENNA";
        ok = "OK";
        overlayPermissionTitle = "Peitteen käyttöoikeus";
        dontAskAgain = "Älä kysy enää";
        callBlocking = "Soitonesto";
        manageBlocked = "Hallitse estettyjä numeroita";
        callHistory = "Puheluhistoria";
        whatToBlock = "Mitä estät";
        howToBlock = "Miten estät";
        myBlockedNumbers = "Estämäni numerot";
        hiddenNumbers = "Piilotetut numerot";
        internationalNumbers = "Kansainväliset numerot";
        addManually = "Lisää manuaalisesti";
        unknownCallers = "Soittajat, joiden numero on tuntematon";
        foreignCallers = "Soittajat, joiden maatunnus eroaa omasta numerostasi";
        myList = "Oma lista";
        myContacts = "Omat yhteystiedot";
        blockCountryCode = "Estä etuliite";
        blockPrefixPrompt = "Estä numerot, jotka alkavat seuraavasti:";
        enterCountryCode = "Anna etuliite";
        filterCountryOrNumber = "Suodata maan tai numeron mukaan";
        blockNumber = "Estä numero";
        enterNumber = "Anna numero";
        pleaseWait = "Odota...";
        omraadekode = "Etuliite";
        manual = "Manuaalinen";
        contact = "Yhteystieto";
        callerInfoIntro = "Puhelutiedot saatuasi puhelun numerosta, joka ei ole yhteystiedoissasi sekä useita vaihtoehtoja yhteystietojen käsittelyyn";
        // adPersonalization2 repeats adPersonalization word for word, just as
        // callerInfoAfterMissed2 repeats callerInfoAfterMissed.
        adPersonalization2 = "Mainosten personointi";
        // The \n\n splits this text into two paragraphs, whereas areYouSure below uses a single \n
        // after its first sentence.
        callerInfoFeatureText = "Tämän hienon ominaisuuden avulla näet tietoja soittajasta, joka ei ole yhteystiedoissasi. Saat myös monia vaihtoehtoja käsitellä yhteystietoja helposti. \n\nTämän hienon ominaisuuden hylkääminen estää näkemästä näitä hyödyllisiä tietoja.";
        continueAlt = "Jatka";
        keepAlt = "Säilytä";
        areYouSure = "Oletko varma? \nEt pysty näkemään mitään puhelutietoja.";
        callerInfoFeature = "Tällä hienolla ominaisuudella saat tietoa kaikista soittajista, mikä auttaa välttämään roskapuheluja";
        settings = "Asetukset";
        alwaysShowCallerInfo = "Näytä puhelutiedot aina";
        callerInfoSettings = "Puhelutietojen asetukset";
        missedCallAlt = "Vastaamaton puhelu";
        callerInfoAfterMissed = "Puhelutiedot vastaamattoman puhelun jälkeen sekä useita vaihtoehtoja yhteystietojen käsittelyyn.";
        endedCall = "Lopetettu puhelu";
        callerInfoAfterEnded = "Puhelutiedot lopetetun puhelun jälkeen sekä useita vaihtoehtoja yhteystietojen käsittelyyn.";
        // noAnswer, noAnswerAlt and noAnswerLabel all hold the text Ei vastausta.
        noAnswerLabel = "Ei vastausta";
        callerInfoAfterMissed2 = "Puhelutiedot vastaamattoman puhelun jälkeen sekä useita vaihtoehtoja yhteystietojen käsittelyyn.";
        unknownNumber = "Tuntematon soittaja";
        addons = "Lisätoiminnot";
        showCallerInfoContacts = "Näytä yhteyshenkilöiden puhelutiedot";
        showRemindersNotif = "Näytä muistutukset ilmoituksissa";
        other = "Muu";
        // deleteYourData uses an ampersand where deleteData spells out ja; they are separate
        // fields and can differ.
        deleteYourData = "Poista tietosi & sisältösi";
        wantAdPersonalization = "Mukautetaanko mainonnan personointi?";
        continueAdPrefs = "Jatkamalla voit mukauttaa personoituja mainoksia koskevat asetuksesi.";
        cancelThird = "Peruuta";
        continueThird = "Jatka";
        appInfo = "Tietoja";
        termsPrivacyLink = "Lue käyttö- ja yksityisyysehdot";
        // licensesAlt uses a different Finnish word from licenses, so the two are not duplicates.
        licensesAlt = "Lisenssit";
        reportProblem = "Raportoi ongelma";
        reportProblemEmail = "Lähetä sähköposti ongelmasta";
        emailContinue = "Jatkaessasi sinut ohjataan sähköpostiisi, johon liitetään tiedosto.";
        reportFileDescription = "Tiedosto sisältää sovellusongelmaasi liittyvät kaatumistiedot. Kerättyjä tietoja käytetään vain ilmoittamaan meille sovelluksesi kaatumisista, jotta kehittelijämme voivat analysoida virheen syyt ja korjata mahdolliset ongelmat tulevissa päivityksissä. Tiedosto ei yksilöi käyttäjiä mitenkään eikä kerää henkilökohtaisia tietoja, vaan sitä käytetään ainoastaan raportoidun ongelman ratkaisemiseen.";
        reportConsent = "Jatkamalla vahvistat antavasi tälle palvelulle rajoittamattomat oikeudet kerätä kaatumisraportin tietoja yllä mainittuihin tarkoituksiin.";
        noTitle = "Ei otsikkoa";
        today = "Tänään";
        tomorrow = "Huomenna";
        messages = "Viestit";
        sendEmail = "Lähetä postia";
        calendar = "Kalenteri";
        web = "Verkko";

        // These last five fields are assigned English sentences, so they display in English
        // wherever this class supplies the text.
        englishUpdateMessage = "Dear valued user. The app has recently been updated, and as we want to continue to serve you with a safe and useful product, we encourage you to read the most recent terms and conditions. Do you accept these conditions";
        englishUpdateNews = "Dear valued user. The app has recently been updated, with some added features like news and weather cards on this after-call screen.";
        appUpdatedTitle = "App Updated";
        yesAccept = "Yes - Accept";
        readMore = "Read More";
    }
}
