/*
 * Fills the Polish UI texts by assigning fields inherited from localization.LocalizedStrings in
 * the constructor, so a new instance carries the Polish set. The class has no logic, only data.
 * Many values embed tokens such as ###, #APP_NAME, app_name, xxx, XX:XX, YY:YY, ##1 and %s. Each
 * token must be kept exactly as spelled when a translation is edited.
 */
package ad.applovin;

// Polish UI texts; the last few entries are left in English.
public class StringResources extends localization.LocalizedStrings {
	/**
	 * Any inherited field not assigned here keeps the value that LocalizedStrings itself gives it.
	 */
	public StringResources() {
		// The values hold Polish characters such as ę, ł, ą and ś, so the source must be compiled
		// with an encoding that matches the file, or they are garbled.
		prefsOptimizeNotice = 			"Użyliśmy Twoich preferencji co do aplikacji, by zapewnić Ci wygodniejsze korzystanie z niej";
		twoCallAppsPriorityNotice =		"Masz dwie aplikacje obsługujące informacje o połączeniach. Ta druga aplikacja ma priorytet";
		settingsUpdatedNotice = 		"Te ustawienia zostały zaktualizowane, by zapewnić Ci wygodniejsze korzystanie z aplikacji";
		eulaAcceptRequired = 			"To ustawienie wymaga zaakceptowania umowy pomiędzy licencjodawcą a użytkownikiem końcowym";
		noPermission = 					"Brak uprawnień";
		exit = 							"Wyjdź";
		cancel = 						"Anuluj";
		// Two ###-delimited spans wrap the privacy-policy and EULA phrases. Keep the markers in
		// pairs so the sentence splits into the same pieces.
		acceptPrivacyEula = 			"Zaakceptuj nasze ###Zasady ochrony prywatności### i ###Umowę licencyjną EULA###";
		thisCall = 						"To połączenie";
		callStarted = 					"Rozmowa rozpoczęta:";
		callDuration = 					"Czas trwania rozmowy:";
		sorryCantTalk = 				"Przepraszam, nie mogę teraz rozmawiać";
		callBackLater = 				"Czy mogę zadzwonić do Ciebie później?";
		onMyWay = 						"Jestem w drodze";
		writePersonalMessage = 			"Napisz osobistą wiadomość";
		remindMeAbout = 				"Przypomnij mi o...";
		messageSent = 					"Wiadomość wysłana";
		searchNumber = 					"Szukaj numeru";
		recent = 						"Ostatnie";
		createReminder = 				"Utwórz nowe przypomnienie";
		keep = 							"Zachowaj";
		quoteOfDay = 					"Cytat dnia";
		duration = 						"Długość";
		privateNumber = 				"Numer prywatny";
		callEndedPrefix = 				"Rozmowa zakończona: ";
		incomingCall = 					"Połączenie przychodzące";
		yourLocation = 					"Twoja lokalizacja";
		adPersonalization = 			"Personalizacja reklam";
		settingsCallTitle = 			"Ustawienia - Połączenie";
		accept = 						"Akceptuję";
		// The token here is written app_name, lowercase with an underscore, unlike the #APP_NAME
		// token in later texts. Each string keeps the spelling it already has.
		appUpdatedPrivacy = 			"Aplikacja app_name została zaktualizowana. Zaakceptuj naszą politykę prywatności i umowę licencyjną użytkownika końcowego.";

		// The blank line before this one only groups entries; it does not affect the values.
		realtimeCallInfo =				"Informacja o połączeniu w czasie rzeczywistym";
		aftercallNeedsOption = 			"Funkcję Aftercall można aktywować wyłącznie gdy jest aktywna przynajmniej jedna opcja aftercall.";
		aftercallNeedsAllPerms = 		"Aby uruchomić funkcje aftercall należy przyznać wszystkie pozwolenia. Czy chcesz teraz zmienić ustawienia pozwoleń?";
		// Uses typographic „ ” quotes inside the text, which need no escaping, unlike ASCII double
		// quotes.
		aftercallOverlayPerm = 			"Aby móc korzystać z darmowej funkcji aftercall, wymagane jest zezwolenie na rysowanie na innych aplikacjach. Po włączeniu uprawnienia naciśnij przycisk „wstecz”";
		freeAftercall = 				"Darmowa funkcja Aftercall";

		// Escaped \" gives literal double quotes around the settings label. This hint and the next
		// two differ only in that quoted label.
		autostartHint = 				"Jeszcze jedno! Przewiń w dół i wybierz w ustawieniach opcję \"Autostart\" dla tej aplikacji, by mogła działać jak należy.";
		startupAppsHint = 				"Jeszcze jedno! Przewiń w dół i wybierz w ustawieniach opcję \"Aplikacje startowe\" dla tej aplikacji, by mogła działać jak należy.";
		autoLaunchHint = 				"Jeszcze jedno! Przewiń w dół i wybierz w ustawieniach opcję \"Automatyczne uruchamianie\" dla tej aplikacji, by mogła działać jak należy.";
		// This hint quotes its label with „ ” rather than escaped ASCII quotes.
		protectedAppsHint = 			"Jeszcze jedno! Doskonałe funkcjonowanie aplikacji zapewni dodanie tej aplikacji w Ustawieniach do „Chronionych aplikacji”.";
		// Starts a run of setup texts that embed the #APP_NAME token, at the start or in the
		// middle of the sentence.
		useAppFully = 					"Korzystaj z #APP_NAME w pełni";
		afterSetupIdentify = 			"Po skonfigurowaniu, #APP_NAME może identyfikować połączenia i chronić cię przed niechcianymi połączeniami.";
		incompleteSetupWarning = 		"Jeśli nie ukończysz konfiguracji, #APP_NAME nie będzie w stanie identyfikować niechcianych połączeń.";
		finishSetup = "Ukończ konfigurację";
		notConfiguredWarning = "#APP_NAME nie będzie w stanie identyfikować połączeń i chronić cię przed niechcianymi połączeniami, jeśli nie dokończysz konfigurowania aplikacji.";
		activate = "Aktywuj";
		notActivatedWarning = "#APP_NAME nie będzie w stanie identyfikować połączeń i chronić cię przed niechcianymi połączeniami, jeśli nie aktywujesz ustawień.";
		activatingSettings = "Aktywując ustawienia, aplikacja #APP_NAME będzie mogła identyfikować połączenia i chronić cię przed niechcianymi połączeniami.";
		notActivatedPhones = "Jeśli nie aktywujesz ustawień, #APP_NAME nie będzie w stanie identyfikować połączeń i chronić cię przed niechcianymi telefonami.";
		// The alignment spacing before = is only source formatting and does not change the value.
		callLogAccessText 			= "Zezwalając na ten dostęp umożliwiasz aplikacji dostęp do Rejestru połączeń telefonu w celu identyfikowania numerów.";
		callLogRegistry = "Rejestru połączeń";
		next 						= "Dalej";
		goodMorning 		 		= "Dzień dobry";
		goodDay 		 		= "Dzień dobry";
		goodEvening 		 		= "Dobry wieczór";
		addPersonToContacts 		= "Dodaj osobę do swoich kontaktów";
		// XX:XX and YY:YY sit where the sunrise and sunset times go. Keep both tokens intact, in
		// this order.
		sunTimesText 			= "Dzisiaj słońce wstanie o XX:XX i zajdzie o YY:YY\"";
		summary 	=  "Podsumowanie";
		lastCall 	=  "Ostatnie połączenie";
		editContact =  "Edytuj kontakt";
		alternativeCompany 	=  "Alternatywna firma";
		deleteData 				= "Usuń swoje dane i treści";
		changeAdPersonalization = "Zmienić personalizację reklam?";
		deleteDataDescription = "Usuń wszystkie dane i treści tej aplikacji. W przyszłości nie będziemy pobierać od Ciebie żadnych danych.";
		deleteDataConfirm = "Na pewno? Zostaną usunięte wszystkie dane i treści. Nie będziemy już w stanie świadczyć Ci usług. Aby kontynuować korzystanie z aplikacji musisz ponownie wyrazić zgodę.";
		deleteButton = "USUŃ";
		continueButton = "KONTYNUUJ";
		acceptVerb = "zaakceptować";
		licenses = "Licencje";
		// These seven counter texts embed xxx at the contact position and each ends with a colon
		// and a space, so text appended to the value follows after one space.
		callsWithXxxToday = "Liczba rozmów z xxx dzisiaj: ";
		callsWithXxxWeek = "Liczba rozmów z xxx w tym tygodniu: ";
		callsWithXxxMonth = "Liczba rozmów z xxx w tym miesiącu: ";
		minutesToday = "Wydzwonione minuty z xxx dzisiaj: ";
		minutesWeek = "Wydzwonione minuty z xxx w tym tygodniu: ";
		minutesMonth = "Wydzwonione minuty z xxx w tym miesiącu: ";
		minutesTotal = "Wydzwonione minuty z xxx ogółem: ";
		spammer = "Spammer";
		spammerAlt = "Spammer";
		searchResult = "Wynik wyszukiwania";
		unknownContact = "Nieznany kontakt";
		setReminder = "Ustaw przypomnienie";
		removeAds = "Pozbądź się reklam";
		searchGoogle = "Wyszukaj w Google";
		warnFriends = "Ostrzeż znajomych";
		missedCall = "Nieodebrane połączenie";
		alternatives = "Alternatywy";
		details = "Szczegóły";
		identifyContact = "Identyfikuj kontakt";
		enterName = "Wpisz nazwę";
		cancelAlt = "Anuluj";
		// A single ### marker, not a pair as in the consent texts.
		callBackHash = "Oddzwoń ###";
		avoidSpammers = "Unikaj spammerów";
		// \n\n puts a blank line inside the message. ### marks one position in the first sentence.
		// The value ends with a colon and a space.
		shareSpamMessage = "Hej, otrzymuję niechciane połączenia z tego numeru: ###\n\nJeżeli chcesz dostawać powiadomienia o spamie, pobierz tę aplikację do identyfikacji połączeń przychodzących: ";
		// Also uses \n\n and ends with a colon and a space, like the spam message above.
		shareContactMessage = "Hej, piszę żeby udostępnić Ci ten kontakt. Kliknij załącznik by go zapisać.\n\nPobierz aplikację CIA identyfikującą nieznane numery: ";
		undo = "Cofnij";
		numberBlocked = "Numer jest zablokowany";
		numberUnblocked = "Numer jest odblokowany";
		chooseTime = "Wybierz czas";
		// The numbers in these duration labels are literal text, not tokens.
		fiveMinutes = "5 minut";
		thirtyMinutes = "30 minut";
		oneHour = "1 godzina";
		otherTime = "Inny czas";
		cantTalkCallBack = "Teraz nie mogę rozmawiać, oddzwonię później";
		cantTalkSms = "Teraz nie mogę rozmawiać, napisz SMSa";
		onMyWayAlt = "Już jadę...";
		customMessage = "Własna wiadomość";
		sms = "SMS";
		reject = "Odrzuć";
		more = "Więcej";
		confirmBlockContact = "Na pewno chcesz zablokować ten kontakt?";
		privateNumberEllipsis = "Numer prywatny...";
		searching = "Szukanie...";
		noAnswer = "Brak odpowiedzi";
		save = "Zapisz";
		// ##1 is a numbered token, spelled differently from the ### markers, and must stay as
		// written.
		missedCallAt = "Nieodebrane połączenie o: ##1";
		contactSaved = "Kontakt zapisany";
		send = "Wyślij";
		writeOpinionOptional = "Napisz opinię (opcjonalne)";
		writeOpinion = "Napisz opinię";
		rateCompany = "Oceń tą firmę";
		missedCallTitle = "Nieodebrane połączenie";
		callEnded = "Rozmowa zakończona";
		noAnswerAlt = "Brak odpowiedzi";
		callerInfoDescription = "Identyfikuj osoby dzwoniące - nawet te, których nie masz na liście kontaktów.";
		version = "Wersja";
		// %s is a java.util.Formatter specifier. If the value goes through String.format, exactly
		// one argument fills it; with none, MissingFormatArgumentException is thrown.
		welcomeFormat = "Witamy w %s";
		goToApp = "Idź do aplikacji";
		block = "Zablokuj";
		helpIdentify = "Pomóż innym zidentyfikować ten numer";
		thanksForHelp = "Dziękujemy za pomoc!";
		// Same word as save, but in capitals.
		saveUpper = "ZAPISZ";
		ok = "OK";
		overlayPermissionTitle = "Zezwolenie na wyświetlanie na innych aplikacjach";
		dontAskAgain = "Nie pytaj ponownie";
		callBlocking = "Blokowanie połączeń";
		manageBlocked = "Zarządzaj blokowanymi numerami";
		callHistory = "Historia połączeń";
		whatToBlock = "Co zablokować";
		howToBlock = "Jak blokować";
		myBlockedNumbers = "Moje zablokowane numery";
		hiddenNumbers = "Ukryte numery";
		internationalNumbers = "Numery międzynarodowe";
		addManually = "Dodaj ręcznie";
		unknownCallers = "Dzwoniący, których numery są pokazywane jako nieznane";
		foreignCallers = "Dzwoniący z numerem kraju innym niż Twój";
		myList = "Moja lista";
		myContacts = "Moje kontakty";
		blockCountryCode = "Zablokuj numer kierunkowy";
		blockPrefixPrompt = "Blokuj numery rozpoczynające się od:";
		enterCountryCode = "Wpisz numer kierunkowy";
		filterCountryOrNumber = "Filtruj kraj lub numer";
		blockNumber = "Zablokuj numer";
		enterNumber = "Wpisz numer";
		pleaseWait = "Zaczekaj...";
		// These three entries are grouped apart, ahead of a blank line.
		omraadekode = "Områdekode";
		manual = "Manuelt";
		contact = "Kontakt";

		callerInfoIntro = "Uzyskaj informacje o osobie dzwoniącej w przypadku połączenia z numerem, który nie znajduje się na Twojej liście kontaktów i i korzystaj z wielu opcji do obsługi informacji o kontaktach";
		adPersonalization2 = "Personalizacja reklam";
		// Contains an inner \n and ends with \n, so a trailing line break is part of the value.
		callerInfoFeatureText = "Ta funkcja umożliwia wyświetlanie informacji o osobie dzwoniącej, która nie znajduje się na Twojej liście kontaktów. Zapewnia wiele opcji do łatwej obsługi informacji o kontaktach.\nWyłączenie tej funkcji uniemożliwi Ci dostęp do tych przydatnych informacji.\n";
		continueAlt = "Kontynuuj";
		keepAlt = "Zachowaj";
		// \n is followed by a space, so the second line of the value begins with a space.
		areYouSure = "Jesteś pewien?\n Nie będziesz w stanie uzyskiwać żadnych informacji o osobach dzwoniących.";
		callerInfoFeature = "Ta funkcja zapewnia informacje o osobach dzwoniących i pomaga unikać spamerów";
		settings = "Ustawienia";
		alwaysShowCallerInfo = "Zawsze pokazuj informacje o osobie dzwoniącej";
		callerInfoSettings = "Ustawienia funkcji uzyskiwania informacji o osobie dzwoniącej";
		missedCallAlt = "Nieodebrane połączenie";
		callerInfoAfterMissed = "Uzyskaj informacje o osobie dzwoniącej po nieodebranym połączeniu i korzystaj z wielu opcji do obsługi informacji o kontaktach.";
		endedCall = "Zakończone połączenie";
		callerInfoAfterEnded = "Uzyskaj informacje o osobie dzwoniącej po zakończeniu połączenia i korzystaj z wielu opcji do obsługi informacji o kontaktach";
		noAnswerLabel = "Brak odpowiedzi";
		callerInfoAfterMissed2 = "Uzyskaj informacje o osobie dzwoniącej po nieodebraniu połączenia i korzystaj z wielu opcji do obsługi informacji o kontaktach.";
		unknownNumber = "Nieznany numer";
		addons = "Dodatki";
		showCallerInfoContacts = "Pokazuj informacje o osobie dzwoniącej dla kontaktów";
		showRemindersNotif = "Pokazuj przypomnienia w powiadomieniach";
		other = "Inne";
		deleteYourData = "Usuń swoje dane i treści";
		wantAdPersonalization = "Czy chcesz dostosować personalizację reklam?";
		continueAdPrefs = "Kontynuując możesz dostosować swoje preferencje dla spersonalizowanych reklam.";
		cancelThird = "Anuluj";
		continueThird = "Kontynuuj";
		appInfo = "Informacje o aplikacji";
		termsPrivacyLink = "Zapoznaj się z warunkami użytkowania i ochrony prywatności";
		licensesAlt = "Licencje";
		reportProblem = "Zgłoś problem";
		reportProblemEmail = "Zgłoś problem za pomocą poczty elektronicznej";
		emailContinue = "Kontynuując zostaniesz przekierowany do swojego programu pocztowego, w którym znajdziesz wiadomość z plikiem danych.";
		// The longest value in the set; it is a single string literal with no tokens or line
		// breaks.
		reportFileDescription = "Plik zawiera dane dotyczące problemu, jaki wystąpił w aplikacji. Gromadzone dane są używane tylko do informowania nas o awariach aplikacji, aby nasi programiści mogli przeanalizować przyczyny błędu i naprawić je w przyszłych aktualizacjach. Plik w żaden sposób nie identyfikuje użytkowników ani nie gromadzi danych osobowych i będzie używany wyłącznie do rozwiązania zgłoszonego problemu.";
		reportConsent = "Kontynuując wrażasz zgodę, aby za pośrednictwem niniejszej usługi mogły być gromadzone dane o problemach do celów określonych powyżej.";
		noTitle = "Brak tytułu";
		today = "Dzisiaj";
		tomorrow = "Jutro";
		messages = "Wiadomości";
		sendEmail = "Wyślij e-mail";
		calendar = "Kalendarz";
		web = "Web";

		// The trailing group, which holds English text.
		englishUpdateMessage = "Dear valued user. The app has recently been updated, and as we want to continue to serve you with a safe and useful product, we encourage you to read the most recent terms and conditions. Do you accept these conditions";
		englishUpdateNews = "Dear valued user. The app has recently been updated, with some added features like news and weather cards on this after-call screen.";
		appUpdatedTitle = "App Updated";
		yesAccept = "Yes - Accept";
		readMore = "Read More";

	}
}
