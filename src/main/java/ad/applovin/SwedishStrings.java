/*
 * Holds fixed Swedish literals for the call screens, setup and permission prompts, number
 * blocking, settings, data deletion and crash-report consent, plus a few English ones. Nothing is
 * computed or read at run time. Several texts carry marker tokens, such as ###, #APP_NAME,
 * app_name, xxx and ##1, which are stored exactly as written and must be replaced by whatever code
 * displays them.
 */
package ad.applovin;

/**
 * Swedish texts for the fields declared in LocalizedStrings. The constructor only assigns
 * values, so a field not set here keeps whatever LocalizedStrings gives it.
 */
public class SwedishStrings extends localization.LocalizedStrings {

    /**
     * Runs after the LocalizedStrings constructor, so each assignment overwrites any value the
     * superclass gave that field. Because every value is a literal, building an instance always
     * produces the same texts.
     */
    public SwedishStrings() {
        prefsPerformanceNote = "Vi har använt dina app-preferenser för att ge dig bättre prestanda";
        twoCallAppsNote = "Du har två appar som kör samtalsinformation. Den andra appen prioriteras";
        settingsUpdatedNote = "Inställningarna har uppdaterats för att ge dig bättre prestanda";
        eulaRequiredNote = "Den här inställningen kräver att du godkänner EULA";
        permissionMissing = "Tillstånd saknas";
        leave = "Lämna";
        cancel = "Avbryt";
        // The two pairs of ### markers enclose the words for the privacy policy and the end-user
        // agreement, and they are stored as they are. Code that shows this text has to find the
        // pairs itself, so an edit of the wording must keep both pairs intact.
        acceptPrivacyAndTerms = "Godkänn vår ###integritetspolicy### och ###slutanvändaravtal###";
        thisCall = "Det här samtalet";
        // callStartedLabel and callDurationLabel end in a colon with no trailing space. Code that
        // places a value after them has to add its own spacing.
        callStartedLabel = "Samtal påbörjat:";
        callDurationLabel = "Samtalslängd:";
        cannotTalkNow = "Tyvärr kan jag inte prata just nu";
        canICallYouLater = "Kan jag ringa dig senare?";
        onMyWay = "Jag är på väg";
        writePersonalMessage = "Skriv ett personligt meddelande";
        remindMeAbout = "Påminn mig om...";
        messageSent = "Meddelande skickats";
        searchNumber = "Sök nummer";
        recent = "Senaste";
        createNewReminder = "Skapa ny påminnelse";
        save = "Spara";
        quoteOfTheDay = "Dagens citat";
        duration = "Varaktighet";
        privateNumber = "Privat nummer";
        // Ends in a colon and a space, so a value appended directly after it stays separated from
        // the label.
        callEndedPrefix = "Samtal avslutat: ";
        incomingCall = "Inkommande samtal";
        yourLocation = "Din plats";
        adPersonalization = "Personanpassning av reklam";
        settingsCallTitle = "Inställningar - Samtal";
        iAgree = "Jag godkänner";
        // app_name is a bare lower-case token here, unlike the #APP_NAME form used in the setup
        // texts further down. A replacement step has to look for each spelling separately.
        appUpdatedPrivacyText = "app_name har uppdaterats. Vänligen godkänn den uppdaterade integritetspolicyn och slutanvändaravtalet.";
        realtimeCallInfo = "Realtidsinformation om samtal";
        // These three sentences are shown as plain text and contain no tokens. The backslash
        // escapes further down are the first special characters in the list.
        aftercallRequiresOther = "Aftercall kan endast vara aktiverat när minst en annan Aftercall-funktion är aktiverad.";
        permissionsRequiredAll = "För att aktivera Aftercall-funktioner måste alla behörigheter ges. Vill du ändra behörighetsinställningarna?";
        overlayPermissionRequest = "För att kunna använda den kostnadsfria Aftercall-funktionen måste vi be om överläggsbehörigheten. Klicka på bakåtknappen efter att ha gett den behörigheten.";
        freeAftercall = "Gratis Aftercall";
        // The three hints differ only in the setting name inside the quotes. The backslashes are
        // Java escapes, so the stored text holds plain double-quote characters.
        autostartHint = "En sak till! Scrolla ner till den här appen i dina inställningar och aktivera \"Autostart\" för att appen ska fungera så bra som möjligt.";
        startupAppsHint = "En sak till! Scrolla ner till den här appen i dina inställningar och aktivera \"Startappar\" för att appen ska fungera så bra som möjligt.";
        startAutomaticallyHint = "En sak till! Scrolla ner till den här appen i dina inställningar och aktivera \"Starta automatiskt\" för att appen ska fungera så bra som möjligt.";
        protectedAppHint = "En sak till! Lägg till den här appen som \"skyddad app\" i inställningarna för att den ska fungera så bra som möjligt.";
        // #APP_NAME appears in this text and in the setup and activation texts that follow. Each
        // of them keeps the token unchanged, so the app name must be substituted before display.
        getMostOfApp = "Få ut det mesta av app #APP_NAME";
        completeSetupBody = "Genom att slutföra konfigurationen kan #APP_NAME identifiera samtal och skydda dig mot telefon-spam.";
        incompleteSetupBody = "Om du inte genomför konfigurationen kan inte #APP_NAME hjälpa dig att identifiera spam-samtal.";
        completeSetup = "Slutför konfiguration";
        completeSetupWarning = "#APP_NAME kan inte identifiera eller hjälpa till att skydda dig mot spam-samtal om du inte genomför konfigurationen av appen.";
        activate = "Aktivera";
        activateWarning = "#APP_NAME kan inte identifiera eller hjälpa till att skydda dig mot spam-samtal om du inte aktivera inställningarna.";
        activateSettingsBody = "Genom att aktivera inställningarna kan #APP_NAME identifiera samtal och skydda dig mot telefon-spam.";
        notActivateBody = "Om du inte aktiverar inställningarna kan inte #APP_NAME hjälpa dig att identifiera spam-samtal.";
        callLogPermissionText = "Genom att ge denna behörighet kommer appen att ha åtkomst till din telefons Samtalslogg för att kunna identifiera nummer.";
        callLog = "Samtalslogg";
        continueLabel = "Fortsätt";
        goodMorning = "God morgon";
        goodAfternoon = "God eftermiddag";
        goodEvening = "God kväll";
        addCallerToContacts = "Lägg till uppringaren i dina kontakter";
        // XX:XX and YY:YY are literal letters, not a format pattern. Since the text contains no
        // percent sign, String.format would leave it unchanged, and the two times have to be put
        // in by direct replacement.
        sunTimes = "Idag går solen upp kl. XX:XX och ner YY:YY";
        overview = "Översikt";
        lastCall = "Senaste samtalet";
        editContact = "Redigera kontakt";
        alternativeBusiness = "Alternativ verksamhet";
        deleteDataAndContent = "Radera dina data och ditt innehåll";
        customizeAdsQuestion = "Anpassa personanpassning av annonser?";
        customizeAdsBody = "Om du fortsätter kan du ange dina preferenser för personanpassad reklam.";
        areYouSureDelete = "Är du säker? Om du fortsätter kommer all information och allt innehåll att ras bort. Vi kommer inte längre att kunna erbjuda dig våra tjänster. För att fortsätta använda appen måste du aktivera igen.";
        // deleteUpper and continueUpper are fully upper-case and acceptLower is lower-case. The
        // letter case is fixed in the literal itself, not applied by code, so changing the case
        // means editing the text.
        deleteUpper = "RADERA";
        continueUpper = "FORTSÄTT";
        acceptLower = "godkänna";
        licenses = "Licenser";
        // Each of these seven texts contains the token xxx and ends with a colon and a space. A
        // count or a minute total can be appended directly, while xxx still has to be replaced
        // separately.
        callsWithXxxToday = "Antal samtal med xxx i dag: ";
        callsWithXxxWeek = "Antal samtal med xxx den här veckan: ";
        callsWithXxxMonth = "Antal samtal med xxx den här månaden: ";
        callMinutesToday = "Samtalsminuter med xxx idag: ";
        callMinutesWeek = "Samtalsminuter med xxx den här veckan: ";
        callMinutesMonth = "Samtalsminuter med xxx den här månaden: ";
        callMinutesTotal = "Samtalsminuter med xxx totalt: ";
        // unwantedCall and unwantedCallAlt hold identical text but are separate fields. Editing
        // one leaves the other as it is.
        unwantedCall = "Oönskat samtal";
        unwantedCallAlt = "Oönskat samtal";
        searchResult = "Sökresultat";
        unknownContact = "Okänd kontakt";
        enterReminder = "Ange en påminnelse";
        dropAds = "Slipp reklam";
        searchOnGoogle = "Sök på Google";
        warnFriends = "Varna dina vänner";
        unansweredCall = "Obesvarat samtal";
        alternatives = "Alternativ";
        details = "Detaljer";
        identifyContact = "Identifiera kontakt";
        enterName = "Ange namn";
        cancelLower = "Avbryt";
        // The trailing ### marks a position for inserted text; unwantedSmsText below uses the same
        // marker in the middle of its sentence. Nothing in this class fills either one in.
        callBackPrefix = "Ring tillbaka ###";
        avoidUnwantedCalls = "Undvik oönskade samtal";
        // \n\n leaves a blank line before the closing sentence, which ends in a colon and a space
        // so that text appended at run time follows it. shareContactText on the next line uses the
        // same layout.
        unwantedSmsText = "Hej, jag ville bara meddela dig att jag får oönskade samtal från detta nummer: ###\n\nOm du vill få spamvarningar, ladda ner denna app med uppringar-ID: ";
        shareContactText = "Hej, jag vill dela denna kontakt med dig. Klicka på bilagan för att spara kontakten.\n\nLadda ner CIA för att identifiera okända nummer: ";
        undo = "Ångra";
        numberBlocked = "Numret är blockerat";
        blockRemoved = "Blockeringen för numret har hävts";
        chooseTime = "Välj en tid";
        fiveMinutes = "5 minuter";
        thirtyMinutes = "30 minuter";
        oneHour = "1 timme";
        customTime = "Egen tid";
        cannotTalkCallBack = "Kan inte prata just nu. Jag ringer dig senare";
        cannotTalkSms = "Kan inte prata just nu. SMS:a mig";
        onMyWayEllipsis = "På väg...";
        customMessage = "Eget meddelande";
        sms = "SMS";
        dismiss = "Avfärda";
        readMore = "Läs mer";
        confirmBlockContact = "Är det säker att du vill blockera denna kontakt?";
        privateNumberEllipsis = "Privatnummer...";
        searching = "Söker...";
        noAnswer = "Inget svar";
        saveLower = "Spara";
        // ##1 is a different marker spelling from ### and #APP_NAME. Code that replaces tokens
        // must search for this exact form.
        missedCallAt = "Missat samtal kl. ##1";
        contactSaved = "Kontakten har sparats";
        send = "Skicka";
        writeReviewOptional = "Skriv en recension (valfritt)";
        writeReview = "Skriv en recension";
        rateCompany = "Betygsätt detta företag";
        missedCall = "Missat samtal";
        completedCall = "Slutfört samtal";
        noAnswerAlt = "Inget svar";
        identifyCallers = "Identifiera uppringare - även de som inte finns i din kontaktlista.";
        version = "Version";
        // %s is a java.util.Formatter conversion, so this is the only text in the class shaped for
        // String.format with one argument.
        welcomeTo = "Välkommen till %s";
        goToApp = "Gå till appen";
        block = "Blockera";
        helpIdentify = "Hjälp andra identifiera detta nummer";
        thanksForHelping = "Tack för att du hjälper till!";
        saveUpper = "SPARA";
        ok = "OK";
        overlayPermission = "Överläggsbehörighet";
        neverAskAgain = "Fråga aldrig igen";
        callBlocking = "Samtalsblockering";
        manageBlocked = "Hantera blockerade nummer";
        callLogTitle = "Samtalslogg";
        blockWhat = "Vad ska blockeras";
        howToBlock = "Så blockerar man";
        myBlockedNumbers = "Mina blockerade nummer";
        hiddenNumbers = "Gömda nummer";
        internationalNumbers = "Internationella nummer";
        addManually = "Lägg till manuellt";
        callersShowingHidden = "Uppringare som visar sina nummer som okända";
        callersWithCountryPrefix = "Uppringare med landsprefix som skiljer sig från prefixet i ditt nummer";
        myList = "Min lista";
        myContacts = "Mina kontakter";
        blockPrefix = "Blockera prefix";
        blockNumbersStartingWith = "Blockera nummer som börjar med:";
        enterPrefix = "Ange prefix";
        filterCountryOrNumber = "Filtrera land eller nummer";
        blockNumber = "Blockera nummer";
        enterNumber = "Ange nummer";
        pleaseWait = "Vänligen vänta...";
        prefix = "Prefix";
        manual = "Manual";
        contact = "Kontakt";
        callInfoDescription = "Samtalsinformation efter ett samtal från ett nummer som inte finns i din kontaktlista med flera alternativ för att hantera kontaktinformationen";
        adCustomization = "Anpassning av annonser";
        // \n\n separates the two paragraphs of this description. areYouSureNoInfo below places a
        // single \n after its question instead.
        callInfoLongDescription = "Den här utmärkta funktionen visar dig information om en uppringare som inte finns i din kontaktlista. Du har också många alternativ för att enkelt hantera kontaktinformationen. \n\nOm du inaktiverar funktionen kommer du inte att kunna se denna användbara information.";
        continueButton = "Fortsätt";
        keepIt = "Behåll den";
        areYouSureNoInfo = "Är du säker? \nDu kommer inte att kunna se någon samtalsinformation.";
        featureDescription = "Den här utmärkta funktionen ger dig information om alla som ringer och hjälper dig att undvika oönskade samtal";
        settings = "Inställningar";
        alwaysShowCallInfo = "Visa alltid samtalsinformation";
        callInfoSettings = "Inställningar för samtalsinformation";
        missedCallTitle = "Missat samtal";
        missedCallInfoDesc = "Samtalsinformation efter ett missat samtal med flera alternativ för att hantera kontaktinformationen.";
        completedCallTitle = "Slutfört samtal";
        completedCallDesc = "Samtalsinformation efter att ett samtal har slutförts med flera alternativ för att hantera kontaktinformationen.";
        noAnswerTitle = "Inget svar";
        unansweredCallDesc = "Samtalsinformation efter ett obesvarat samtal med flera alternativ för att hantera kontaktinformationen.";
        unknownCaller = "Okänd uppringare";
        extra = "Extra";
        showCallInfoForContacts = "Visa samtalsinformation för kontakter";
        showRemindersInNotifications = "Visa påminnelser i aviseringar";
        other = "Övrigt";
        // deleteDataAndContentLower differs slightly in wording from deleteDataAndContent above,
        // so the two fields are not interchangeable when one is edited.
        deleteDataAndContentLower = "Radera dina data och innehåll";
        setupAdPersonalization = "Ställ in annonsanpassning?";
        adPersonalizationBody = "Genom att fortsätta kan du ändra dina inställningar för anpassade annonser.";
        cancelButton = "Avbryt";
        continueButtonAlt = "Fortsätt";
        about = "Om";
        readTermsPrivacy = "Läs villkoren för användning och integritet";
        licensesAlt = "Licenser";
        reportProblem = "Rapportera problem";
        sendProblemByEmail = "Skicka problemet via e-post";
        // This text and the two after it are long consent paragraphs shown as plain text. They
        // contain no tokens or escapes.
        sendByEmailBody = "Genom att fortsätta kommer du att ledas till din e-post där en datafil bifogas.";
        crashFileInfo = "Filen innehåller kraschdata relaterat till problemet i din applikation. Uppgifterna som samlas in används endast för att informera oss om kraschar i din applikation så att våra utvecklare ska kunna analysera orsakerna till felet och åtgärda eventuella problem i framtida uppdateringar. Filen identifierar inte användare på något sätt eller samlar in personlig information, och kommer endast att användas för att lösa det rapporterade problemet.";
        crashConsentText = "Genom att fortsätta bekräftar du att du samtycker till att tjänsten har obegränsade rättigheter att samla in rapporteringsdata om krascher för ovan nämnda ändamål.";
        noTitle = "Ingen titel";
        today = "I dag";
        tomorrow = "I morgon";
        messages = "Meddelanden";
        sendEmail = "Skicka e-post";
        calendar = "Kalender";
        web = "Webb";
        // The last five assignments store English text, so those fields show English wherever this
        // class supplies the strings.
        englishAcceptTerms = "Dear valued user. The app has recently been updated, and as we want to continue to serve you with a safe and useful product, we encourage you to read the most recent terms and conditions. Do you accept these conditions";
        englishUpdatedFeatures = "Dear valued user. The app has recently been updated, with some added features like news and weather cards on this after-call screen.";
        appUpdated = "App Updated";
        yesAccept = "Yes - Accept";
        readMoreEnglish = "Read More";
    }
}
