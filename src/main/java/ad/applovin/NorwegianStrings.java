/*
 * Supplies Norwegian text for user-facing strings by assigning literals to fields inherited from
 * localization.LocalizedStrings in its constructor. The values cover call-information screens,
 * quick reply messages, reminders, call blocking, consent dialogs and settings pages. Several
 * values carry tokens such as ###, ##1, #APP_NAME, app_name, xxx, XX:XX and %s inside the
 * sentence. These tokens are part of the literal and must be kept exactly as written when the text
 * is edited.
 */
package ad.applovin;

/**
 * Only fields are set here; any base field not assigned below keeps whatever value the
 * LocalizedStrings constructor gave it, since that constructor runs first.
 */
public class NorwegianStrings extends localization.LocalizedStrings
{
    /**
     * Every assignment is an independent literal, so their order has no effect and each instance
     * ends up with identical values.
     */
    public NorwegianStrings()
    {
        // Notices about settings that were changed for performance and about another
        // call-information app taking priority.
        settingsAppliedForPerformance = "Vi har brukt appinnstillingene dine for å gi deg bedre ytelse";
        otherAppHasPriority = "Du har to apper som kjører anropsinformasjon. Den andre appen har prioritet";
        settingsUpdatedForPerformance = "Innstillingene er oppdatert for å gi deg bedre ytelse";
        settingRequiresEula = "Denne innstillingen krever godkjenning av EULA";
        missingPermission = "Mangler tillatelse";
        leave = "Forlate";
        cancel = "Avbryt";
        // The ### markers come in pairs, each pair wrapping one phrase (privacy statement,
        // end-user licence agreement), so edits must keep each translated phrase between its pair.
        acceptPrivacyAndEula = "Vennligst godta vår ###personvernerklæring### og ###lisensavtale for sluttbrukere###";
        thisCall = "Dette anropet";
        // Label ends with a colon and no trailing space, unlike callEnded below, so any spacing
        // before an appended value is not part of this text.
        callStarted = "Anrop startet:";
        callDuration = "Anrops varighet:";
        sorryCantTalkNow = "Beklager, jeg kan ikke snakke nå";
        canICallYouLater = "Kan jeg ringe deg senere?";
        onMyWay = "Jeg er på vei";
        writePersonalMessage = "Skriv personlig melding";
        remindMeAbout = "Minn meg på...";
        messageSent = "Melding sendt";
        searchNumber = "Søk etter nummer";
        recent = "Nylig";
        createNewReminder = "Opprett ny påminnelse";
        save = "Lagre";
        quoteOfTheDay = "Dagens sitat";
        duration = "Varighet";
        privateNumber = "Privat nummer";
        // Ends with a colon and a trailing space, so a value appended directly reads naturally.
        callEnded = "Anrop avsluttet: ";
        incomingCall = "Innkommende anrop";
        yourLocation = "Posisjonen din";
        personalizedAds = "Persontilpassede annonser";
        settingsCall = "Innstillinger – Anrop";
        iAccept = "Jeg godtar";
        // Uses the lowercase token app_name, which is a different spelling from the #APP_NAME
        // token used from getTheMostOutOfApp onward; each must stay in its own form.
        appUpdatedAcceptPolicies = "app_name ble oppdatert – godta oppdaterte retningslinjer for personvern og lisensavtalen for sluttbrukere.";
        realTimeCallInfo = "Anropsinfo i sanntid";
        realTimeAftercallRequiresCallerId = "Etteranrop i sanntid kan bare være aktiv med minst én annen anrops-ID-funksjon aktivert.";
        aftercallRequiresAllPermissions = "For å aktivere etteranrops-funksjoner må alle tillatelsene innvilges. Ønsker du å endre innstillingene?";
        overlayPermissionExplanation = "For å bruke den gratis etteranrops-funksjonen ber vi om overleggstillatelse. Etter du har innvilget tillatelsen trykker du på tilbakeknappen.";
        freeAftercall = "Gratis etteranrop";
        // The escaped quotes keep the Settings entry name in double quotes; the three variants
        // differ only in that quoted name.
        enableAutoStart = "En siste ting! Bla ned til denne appen og aktiver \"Automatisk start\" under Innstillinger, slik at appen fungerer optimalt.";
        enableStartupApps = "En siste ting! Bla ned til denne appen og aktiver \"Oppstartsapper\" under Innstillinger, slik at appen fungerer optimalt.";
        enableAutoLaunch = "En siste ting! Bla ned til denne appen og aktiver \"Automatisk oppstart\" under Innstillinger, slik at appen fungerer optimalt.";
        addToProtectedApps = "En siste ting! Legg denne appen til \"Beskyttede apper\" under Innstillinger, slik at den vil fungere optimalt.";
        // #APP_NAME appears in this and the following setup and activation messages, always as one
        // word inside the sentence.
        getTheMostOutOfApp = "Få mest mulig ut av #APP_NAME";
        completeSetupBenefit = "Ved å fullføre oppsettet kan #APP_NAME identifisere anrop og bidra til å beskytte deg mot telefonspam.";
        incompleteSetupWarning = "Hvis du ikke fullfører oppsettet, kan ikke #APP_NAME hjelpe deg å identifisere spam.";
        completeSetup = "Fullfør oppsett";
        incompleteSetupSpamWarning = "#APP_NAME kan ikke identifisere og bidra til å beskytte deg mot telefonspam hvis du ikke fullfører oppsettet av appen.";
        activate = "Aktiver";
        inactiveSettingsSpamWarning = "#APP_NAME kan ikke identifisere og bidra til å beskytte deg mot telefonspam hvis du ikke aktiverer innstillingene.";
        activateSettingsBenefit = "Ved å aktivere innstillingene kan #APP_NAME identifisere anrop og bidra til å beskytte deg mot telefonspam.";
        inactiveSettingsWarning = "Hvis du ikke aktiverer innstillingene, kan ikke #APP_NAME hjelpe deg å identifisere spam.";
        callLogPermissionExplanation = "Hvis du gir denne tillatelsen, vil appen ha tilgang til Samtaleloggen på telefonen din, så den kan identifisere numre.";
        callLogPermissionName = "Samtaleloggen";
        proceed = "Fortsett";
        goodMorning = "God morgen";
        goodDay = "God dag";
        goodEvening = "God kveld";
        addToContacts = "Legg personen til i kontaktlisten";
        // XX:XX and YY:YY are literal placeholders for the sunrise and sunset times and must keep
        // that exact form.
        sunriseSunset = "I dag står solen opp kl. XX:XX og går ned kl. YY:YY";
        summary = "Sammendrag";
        lastCall = "Siste anrop";
        editContact = "Rediger kontakt";
        alternativeBusiness = "Alternativ bedrift";
        deleteYourDataAndContent = "Slett dine data og ditt innhold";
        customizeAdPersonalization = "Tilpass annonsepersonalisering?";
        customizeAdPreferencesInfo = "Ved å fortsette kan du tilpasse preferansene dine for personlige annonser.";
        deleteDataConfirmation = "Er du sikker? Hvis du fortsetter, vil alle data og alt innhold slettes. Vi vil ikke lenger kunne tilby deg tjenestene våre. For å fortsette å bruke appen må du melde deg inn.";
        // deleteUpper and continueUpper hold their uppercase form in the literal itself rather
        // than relying on any case conversion.
        deleteUpper = "SLETT";
        continueUpper = "FORTSETT";
        accept = "godta";
        licenses = "Lisenser";
        // These seven labels share the xxx token for the contact and end with a colon and space,
        // with the count or minutes appended after.
        callsWithContactToday = "Antall samtaler med xxx i dag: ";
        callsWithContactThisWeek = "Antall samtaler med xxx denne uken: ";
        callsWithContactThisMonth = "Antall samtaler med xxx denne måneden: ";
        minutesWithContactToday = "Minutter på telefonen med xxx i dag: ";
        minutesWithContactThisWeek = "Minutter på telefonen med xxx denne uken: ";
        minutesWithContactThisMonth = "Minutter på telefonen med xxx denne måneden: ";
        minutesWithContactTotal = "Minutter på telefonen med xxx totalt: ";
        // Only the first word is uppercase in this literal, which differs from unwantedCall on the
        // next line only in that word.
        unwantedCallUpper = "UØNSKET anrop";
        unwantedCall = "Uønsket anrop";
        searchResult = "Søkeresultat";
        unknownContact = "Ukjent kontakt";
        setReminder = "Angi påminnelse";
        removeAds = "Kvitt deg med annonser";
        searchOnGoogle = "Søk på Google";
        warnYourFriends = "Advar vennene dine";
        unansweredCall = "Ubesvart anrop";
        options = "Alternativer";
        details = "Detaljer";
        identifyContact = "Identifiser kontakt";
        enterName = "Oppgi navn";
        // Holds the same text as cancel; they are separate fields, so changing one leaves the
        // other as it is.
        cancelButton = "Avbryt";
        // A single ### marker stands where the number goes, unlike the paired markers in
        // acceptPrivacyAndEula.
        callNumber = "Ring opp ###";
        avoidUnwantedCalls = "Unngå uønskede anrop";
        // Contains a ### marker for the number and a blank line via \n\n, and ends with a colon
        // and space so text appended to it is separated.
        warnFriendsMessage = "Hei. Jeg vil bare informere deg om at jeg mottar uønskede anrop fra dette nummeret: ###\n\nHvis du vil motta selgervarsler, kan du laste ned denne appen med anrop-ID: ";
        // Ends with a colon and no trailing space, so anything appended starts directly after it.
        shareContactMessage = "Hei. Jeg vil dele denne kontakten med deg. Klikk på vedlegget for å lagre kontakten.\n\nLast ned CIA for å identifisere ukjente nummer:";
        undo = "Angre";
        numberBlocked = "Nummeret er blokkert";
        numberUnblocked = "Nummer-blokkeringen er opphevet";
        chooseTime = "Velg et tidspunkt";
        // The durations are written into the text, so these labels do not follow any change to the
        // actual reminder intervals.
        fiveMinutes = "5 minutter";
        thirtyMinutes = "30 minutter";
        oneHour = "1 time";
        customTime = "Egendefinert tidspunkt";
        cantTalkWillCallBack = "Kan ikke snakke nå. Jeg ringer deg tilbake senere";
        cantTalkSendMessage = "Kan ikke snakke nå, send meg en melding";
        onTheWay = "På vei";
        customMessage = "Egendefinert melding";
        sms = "SMS";
        dismiss = "Avvis";
        readMore = "Les mer";
        confirmBlockContact = "Er du sikker på at du vil blokkere denne kontakten?";
        // Uses the single ellipsis character …, as do searching and pleaseWait, not three dots.
        privateNumberEllipsis = "Privat nummer …";
        searching = "Søker …";
        noAnswer = "Ingen svar";
        saveButton = "Lagre";
        // ##1 is a literal marker for the time of the missed call.
        missedCallAt = "Tapt anrop på: ##1";
        contactSaved = "Kontakt lagret";
        send = "Send";
        writeReviewOptional = "Skriv en vurdering (valgfritt)";
        writeReview = "Skriv en vurdering";
        rateCompany = "Vurder selskapet";
        missedCall = "Tapt anrop";
        completedCall = "Fullført anrop";
        noAnswerTitle = "Ingen svar";
        identifyIncomingCalls = "Identifiser innkommende anrop – også de som ikke er i kontaktlisten.";
        version = "Versjon";
        // %s is a Java format specifier, so with String.format this text must keep exactly one and
        // contain no other bare percent sign.
        welcomeTo = "Velkommen til %s";
        block = "Blokker";
        helpOthersIdentify = "Hjelp andre å identifisere dette nummeret";
        thanksForHelp = "Takk for hjelpen!";
        submit = "Send inn";
        goToApp = "Gå til appen";
        ok = "OK";
        overlayPermission = "Tillatelse for overlegg";
        dontAskAgain = "Ikke spør igjen";
        callBlocking = "Anropsblokkering";
        manageBlockedNumbers = "Administrer blokkerte nummer";
        callLog = "Anropslogg";
        whatToBlock = "Hva skal blokkeres";
        howToBlock = "Slik blokkerer du";
        myBlockedNumbers = "Mine blokkerte nummer";
        hiddenNumbers = "Skjulte nummer";
        internationalNumbers = "Internasjonale nummer";
        addManually = "Legg til manuelt";
        hiddenNumbersDescription = "Personer som viser numrene sine som ukjente";
        internationalNumbersDescription = "Personer med landskoder ulikt ditt eget";
        myList = "Min liste";
        myContacts = "Mine kontakter";
        blockAreaCode = "Blokker områdekode";
        blockNumbersStartingWith = "Blokker nummer som starter med:";
        enterAreaCode = "Angi områdekode";
        filterByCountryOrNumber = "Filtrer etter land eller nummer";
        blockNumber = "Blokker nummer";
        enterNumber = "Skriv inn nummer";
        pleaseWait = "Vennligst vent …";
        areaCode = "Områdekode";
        manual = "Manuelt";
        contact = "Kontakt";
        unknownCallerDescription = "Anropsinformasjon etter et anrop fra et nummer som ikke er i kontaktlisten, med flere alternativer for å håndtere kontaktinformasjon";
        adPersonalization = "Tilpassing av annonser";
        // Contains an inner line break and ends with a trailing \n, both part of the stored value.
        unknownCallerFeatureDescription = "Denne flotte funksjonen viser deg informasjon om en innringer som ikke er i kontaktlisten. Du vil også ha mange alternativer for å enkelt håndtere kontaktinformasjonen.\nÅ avvise denne flotte funksjonen vil hindre deg i å se denne nyttige informasjonen.\n";
        continueLabel = "Fortsett";
        keepIt = "Behold den";
        // The \n is followed by a space, so the second line starts with a blank.
        disableFeatureConfirmation = "Er du sikker?\n Du vil ikke kunne se noen samtaleinformasjon.";
        callerInfoFeatureDescription = "Denne flotte funksjonen gir deg informasjon om alle som ringer og hjelper deg å unngå spam-anropere";
        settings = "Innstillinger";
        alwaysShowCallInfo = "Vis alltid anropsinformasjon";
        callInfoSettings = "Innstillinger for anropsinformasjon";
        missedCallSettingTitle = "Ubesvart anrop";
        missedCallSettingDescription = "Anropsinformasjon etter et tapt anrop med flere alternativer for å håndtere kontaktinformasjon.";
        completedCallSettingTitle = "Fullført samtale";
        completedCallSettingDescription = "Anropsinformasjon etter at en samtale er fullført med flere alternativer for å håndtere kontaktinformasjon.";
        noAnswerSettingTitle = "Ikke noe svar";
        noAnswerSettingDescription = "Anropsinformasjon etter et ubesvart anrop med flere alternativer for å håndtere kontaktinformasjon.";
        unknownCallSettingTitle = "Ukjent anrop";
        extras = "Tillegg";
        showCallInfoForContacts = "Vis anropsinformasjon for kontakter";
        showRemindersInNotifications = "Vis påminnelser i varsler";
        other = "Annet";
        deleteDataSetting = "Slett dataene og innholdet ditt";
        customizeAdSettings = "Tilpasse annonseinnstillinger?";
        customizeAdSettingsInfo = "Ved å fortsette kan du tilpasse preferansene dine for tilpassede annonser.";
        // cancelSetting and continueSetting use infinitive forms and are separate from cancel and
        // continueLabel, which hold different wording.
        cancelSetting = "Avbryte";
        continueSetting = "Fortsette";
        about = "Om";
        readTermsAndPrivacy = "Les vilkårene for bruk og personvern";
        licensesSetting = "Lisenser";
        reportIssue = "Rapporter problem";
        emailIssue = "E-postproblem";
        reportIssueEmailInfo = "Hvis du fortsetter, tar vi deg videre til e-posten din hvor datafiilen blir vedlagt.";
        crashDataDescription = "Denne filen inneholder krasjdata relatert til problemet i programmet. De innsamlede dataene brukes kun til å informere oss om krasjene i programmet, slik at utviklerne våre kan analysere årsaken til feilen og løse problemer i fremtidige oppdateringer. Filen identifiserer ikke brukere eller samler inn personopplysninger, og brukes kun til å løse de rapporterte problemene.";
        crashDataConsent = "Ved å fortsette bekrefter du at du samtykker i at denne tjenesten har ubegrensede rettigheter til å samle inn rapporteringsdata for krasjer for ovennevnte formål.";
        noTitle = "Ingen tittel";
        today = "I dag";
        tomorrow = "I morgen";
        messages = "Meldinger";
        sendMail = "Send mail";
        calendar = "Kalender";
        web = "Web";
        appUpdatedTermsMessage = "Dear valued user. The app has recently been updated, and as we want to continue to serve you with a safe and useful product, we encourage you to read the most recent terms and conditions. Do you accept these conditions";
        appUpdatedFeaturesMessage = "Dear valued user. The app has recently been updated, with some added features like news and weather cards on this after-call screen.";
        appUpdated = "App Updated";
        yesAccept = "Yes - Accept";
        readMoreUpdate = "Read More";
    }
}
